/*
 * Pairs raw file bytes under the JSON key "file" with a URL under the key "url".
 */
package mobi.evvaren.rage.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@SuppressWarnings("deprecation")
public class ContentUrlData {

    @JsonProperty("file")
    public byte[] file;

    @JsonProperty("url")
    public String url;
}
