/*
 * Scans a form definition in JSON for field texts that look like a password prompt. isFormPcProven
 * walks each element of the top-level DATAs array, taking its data.properties object and optional
 * uiData object. For every property it checks the title, the matching uiData ui:placeholder and
 * additionalProperties.staticText.text with isSafeText. The first suspicious text makes the result
 * false; a missing DATAs array or no hits gives true.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.regex.Pattern;

public class FormPhishingDetector {
   /**
    * Flag 2 is Pattern.CASE_INSENSITIVE. Stripping tags keeps markup from splitting or padding a
    * word.
    */
   private static final Pattern htmlTagPattern = Pattern.compile("<[^>]*>", 2);
   /**
    * Matches spellings such as "password", "p4ssw0rd" or "pa55wcrd": an a or 4, one or more s or
    * 5, then w, one of o, 0 or c, and rd.
    */
   private static final Pattern passwordPattern = Pattern.compile("p[a4][s5]+w[o0c]rd", 2);

   /**
    * Null and empty text count as safe. Text is lowercased, trimmed and stripped of tags before
    * checking.
    */
   private boolean isSafeText(String value) {
      if (value != null && value.length() > 0) {
         value = value.toLowerCase().trim();
         value = htmlTagPattern.matcher(value).replaceAll("");
         // Only text shorter than 16 characters is flagged. The indexOf checks for 'p', 'w' and
         // "rd" skip the regex when it cannot match. Example: "<b>Password</b>" becomes "password"
         // (8 characters) and is flagged, while "Enter your password here" has 24 characters and
         // passes.
         if (value.length() < 16 && value.indexOf(112) >= 0 && value.indexOf(119) >= 0 && value.indexOf("rd") >= 0 && passwordPattern.matcher(value).find()) {
            return false;
         }
      }

      return true;
   }

   /**
    * Follows dot-separated keys through nested objects and returns the last key's element, or null
    * when any key is absent. For example, "data.properties" reads res.data.properties, and every
    * intermediate value must be an object.
    */
   private JsonElement getJsonElementByPath(JsonObject res, String path) {
      String[] tokens = path.split("\\.");

      int i;
      for(i = 0; i < tokens.length - 1; ++i) {
         String token = tokens[i];
         if (!res.has(token)) {
            return null;
         }

         res = res.get(token).getAsJsonObject();
      }

      i = tokens.length - 1;
      if (res.has(tokens[i])) {
         return res.get(tokens[i]);
      } else {
         return null;
      }
   }

   public boolean isFormPcProven(String jsonStr) {
      JsonObject json = (new JsonParser()).parse(jsonStr).getAsJsonObject();
      if (json.has("DATAs")) {
         JsonArray jsonArray = json.get("DATAs").getAsJsonArray();
         Iterator elementIterator = jsonArray.iterator();

         while(true) {
            while(true) {
               JsonElement properties;
               JsonElement data;
               // Elements with no data.properties are skipped.
               do {
                  if (!elementIterator.hasNext()) {
                     return true;
                  }

                  JsonElement element = (JsonElement)elementIterator.next();
                  properties = this.getJsonElementByPath(element.getAsJsonObject(), "data.properties");
                  data = null;
                  if (element.getAsJsonObject().has("uiData")) {
                     data = element.getAsJsonObject().get("uiData");
                  }
               } while(properties == null);

               Iterator keyIterator = properties.getAsJsonObject().keySet().iterator();

               while(keyIterator.hasNext()) {
                  String key = (String)keyIterator.next();
                  JsonObject propertyData = properties.getAsJsonObject().get(key).getAsJsonObject();
                  JsonElement uiData = null;
                  if (data != null) {
                     // The uiData entry is looked up by the same key, so each placeholder is
                     // checked against its own property.
                     uiData = data.getAsJsonObject().get(key);
                  }

                  // Only primitive titles are checked; object or array titles are ignored.
                  if (propertyData.has("title") && propertyData.get("title").isJsonPrimitive() && !this.isSafeText(propertyData.get("title").getAsString())) {
                     return false;
                  }

                  if (uiData != null && uiData.getAsJsonObject().has("ui:placeholder") && uiData.getAsJsonObject().get("ui:placeholder").isJsonPrimitive() && !this.isSafeText(uiData.getAsJsonObject().get("ui:placeholder").getAsString())) {
                     return false;
                  }

                  // Reads propertyData.additionalProperties.staticText.text when each level is
                  // present.
                  JsonElement staticTextElement = this.getJsonElementByPath(propertyData, "additionalProperties.staticText.text");
                  if (staticTextElement != null && staticTextElement.isJsonPrimitive() && !this.isSafeText(staticTextElement.getAsString())) {
                     return false;
                  }
               }
            }
         }
      } else {
         return true;
      }
   }
}
