package mobi.evvaren.rage.models.json;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.evvaren.rage.models.ContentUrlData;

public class ImageUrlSerializer extends JsonSerializer {

    @Override
    public final void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        Context context = (Context) serializers.getAttribute("context");
        String content = (String) value;

        ContentUrlData urlData = new ContentUrlData();

        if(content.startsWith("content://")) {
            // Try-with-resources closes the stream; any IOException from reading passes out of
            // serialize.
            try (InputStream fileStream = context.getContentResolver().openInputStream(Uri.parse(content))) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                int read = 0;
                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1, so 2500 bytes arrive as 1024,
                // 1024 and 452.
                while ((read = fileStream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, read);
                }

                urlData.file = byteStream.toByteArray();
            }
            urlData.url = content;
        } else if(content.startsWith("file://")) {
            Uri uri = Uri.parse(content);
            try (InputStream fileStream = new FileInputStream(uri.getPath())) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                int read = 0;
                byte[] buffer = new byte[1024];

                while ((read = fileStream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, read);
                }

                urlData.file = byteStream.toByteArray();
            }
            urlData.url = content;
        } else {
            // Without bytes, the deserializer returns this url as it stands.
            urlData.file = null;
            urlData.url = content;
        }

        gen.writeObject(urlData);
    }
}
