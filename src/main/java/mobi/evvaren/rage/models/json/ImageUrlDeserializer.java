package mobi.evvaren.rage.models.json;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUrlDeserializer extends JsonDeserializer {
    @Override
    public final Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        Context context = (Context) ctxt.getAttribute("context");
        ObjectCodec oc = p.getCodec();
        JsonNode node = oc.readTree(p);

        String imageUrl = node.get("url").asText();
        byte[] imageFile = null;

        // Only local schemes carry embedded bytes; for remote urls the file field is never read.
        if(imageUrl.startsWith("content://") || imageUrl.startsWith("file://")) {
            imageFile = Base64.decode(node.get("file").asText(), android.util.Base64.DEFAULT);

            Uri uri = Uri.parse(imageUrl);
            String extension = "";

            if(uri.getScheme().equals("content")) {
                ContentResolver cR = context.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // For content urls the extension comes from the resolver's mime type, so image/png
                // gives png.
                extension = mime.getExtensionFromMimeType(cR.getType(uri));
            } else {
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }

            // A null extension becomes empty, so the temp file gets no suffix; png becomes .png.
            if(extension == null) { extension = ""; }
            else if(!extension.startsWith(".")) { extension = "." + extension; }

            File stickerCache = new File(context.getCacheDir(), "stickers");

            if(!stickerCache.exists()) {
                stickerCache.mkdir();
            }

            // The name gets a unique middle part, so loading the same url twice makes two separate
            // files.
            File stickerFile = File.createTempFile("sticker-", extension, stickerCache);
            FileOutputStream fileOutputStream = new FileOutputStream(stickerFile);

            try {
                fileOutputStream.write(imageFile);
                // The url is switched to the cached copy only after the write succeeds; if the
                // write fails, the original url is returned.
                imageUrl = Uri.fromFile(stickerFile).toString();
            } catch(IOException e) {} finally {
                fileOutputStream.close();
            }
        }

        return imageUrl;
    }
}
