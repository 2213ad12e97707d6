/*
 * Picks the concrete Sticker subclass for a JSON object and binds the object to it. It reads the
 * whole object into a tree first, so its fields can be checked before binding. An explicit "type"
 * decides the class, and field presence decides only when "type" is missing.
 */
package mobi.evvaren.rage.models.json;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerImage;
import mobi.evvaren.rage.models.StickerText;

public class StickerDeserializer extends StdDeserializer<Sticker> {
    public StickerDeserializer() {
        super(Sticker.class);
    }

    @Override
    public final Sticker deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The cast assumes the parser's codec is an ObjectMapper.
        final ObjectMapper mapper = (ObjectMapper)p.getCodec();
        final ObjectNode obj = mapper.readTree(p);
        final String type;
        {
            final var tmp = obj.get("type");
            // A missing or JSON-null type both become null. A non-string type such as 5 becomes
            // "5" and so falls through to StickerImage.
            type = (tmp == null || tmp.isNull()) ? null : tmp.asText();
        }

        // Without an explicit type, the subclass is inferred from its characteristic field
        final Class<? extends Sticker> actualClass = "drawing".equals(type) || (type == null && obj.has("proxy")) ? StickerDrawing.class :
                "text".equals(type) || (type == null && obj.has("text")) ? StickerText.class :
                        StickerImage.class;

        // For example, {"text":"hi"} binds to StickerText, while {"type":"image","text":"hi"}
        // binds to StickerImage because an explicit type wins.
        return ctxt.readTreeAsValue(obj, actualClass);
    }
}
