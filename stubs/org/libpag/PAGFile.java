// Stand-in for libpag's PAGFile. A template file here is a small JSON description instead of
// libpag's binary format:
// {"width":720,"height":1280,"duration":6000000,"frameRate":25,"audio":"<base64, optional>",
//  "layers":[{"name":"photo1","editableIndex":0,"startTime":0,"duration":2000000,
//             "bounds":[0,0,720,1280],"visible":true}]}
// Times are in microseconds; each layer is an image layer.
package org.libpag;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.nio.ByteBuffer;

public class PAGFile extends PAGComposition {
    /** Null when the file is missing or is not such a description. */
    public static PAGFile LoadFromPath(String path) {
        try (Reader reader = new FileReader(path)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            PAGFile file = new PAGFile();
            file.width = json.get("width").getAsInt();
            file.height = json.get("height").getAsInt();
            file.duration = json.get("duration").getAsLong();
            file.frameRate = json.get("frameRate").getAsFloat();
            file.bounds.set(0, 0, file.width, file.height);
            if (json.has("audio")) {
                file.audio = ByteBuffer.wrap(Base64.decode(json.get("audio").getAsString(), Base64.DEFAULT));
            }
            for (JsonElement element : json.getAsJsonArray("layers")) {
                JsonObject item = element.getAsJsonObject();
                PAGImageLayer layer = new PAGImageLayer();
                layer.name = item.get("name").getAsString();
                layer.editableIndex = item.get("editableIndex").getAsInt();
                layer.startTime = item.get("startTime").getAsLong();
                layer.duration = item.get("duration").getAsLong();
                layer.visible = !item.has("visible") || item.get("visible").getAsBoolean();
                JsonArray b = item.getAsJsonArray("bounds");
                layer.bounds.set(b.get(0).getAsFloat(), b.get(1).getAsFloat(), b.get(2).getAsFloat(), b.get(3).getAsFloat());
                file.layers.add(layer);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts the image into every image layer with this editable index. */
    public void replaceImage(int editableIndex, PAGImage image) {
        for (PAGLayer layer : getLayersByEditableIndex(editableIndex, 5)) {
            ((PAGImageLayer) layer).image = image;
        }
    }
}
