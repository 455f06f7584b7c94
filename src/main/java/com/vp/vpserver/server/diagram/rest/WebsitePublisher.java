/*
 * Writes a page as an HTML file under a "website" folder in the organization's repository folder.
 * publishPage gets the path from buildFilePath, which rejects names that resolve outside that
 * folder and creates parent folders. writeFile then renders the JSON through generateHtml and
 * writes the result as UTF-8. generateHtml takes the optional "html" and "css" string fields of a
 * JSON object and places them into a fixed page template.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.nio.file.Path;

import app.org.InstanceConfig;

public class WebsitePublisher {
    private String buildFilePath(String siteName, String pageName) {
        File folder = new File(InstanceConfig.getOrganization().getRepositoryFolder());

        File websiteFolder = new File(folder, "website");
        // Site "shop" and page "home" give website/shop/home.html.
        File targetFolder = new File(websiteFolder, siteName + "/" + pageName + ".html");

        Path basePath = websiteFolder.toPath().toAbsolutePath().normalize();
        Path targetPath = targetFolder.toPath().toAbsolutePath().normalize();
        // Normalizing resolves ".." segments, so a site name of "../x" lands beside the website
        // folder and fails startsWith; the equality check rejects a name resolving to the base
        // folder itself.
        if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
            throw new IllegalArgumentException("Invalid site or page name");
        }

        // The mkdirs result is ignored; a failure shows up when the output stream opens.
        targetFolder.getParentFile().mkdirs();

        String publishedFilePath = targetFolder.getAbsolutePath();

        return publishedFilePath;
    }

    public void publishPage(String siteName, String pageName, String jsonContent)  throws IOException{
        String publishedFilePath = buildFilePath(siteName, pageName);

        writeFile(publishedFilePath,jsonContent);
    }

    private void writeFile(String path, String jsonContent) throws IOException {
        // Opening the stream creates the file or truncates an existing one.
        Writer fileWriter = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);

        try {
            // A JSON error here propagates after the file is already opened; the finally block
            // still closes the writer.
            fileWriter.write(generateHtml(jsonContent));
        } finally {
            fileWriter.close();
        }
    }

    public String generateHtml(String jsonContent) throws IOException{
        JsonParser parser = new JsonParser();
        // Malformed JSON makes parse throw, and a top-level value that is not an object makes
        // getAsJsonObject throw.
        JsonObject jsonObject = parser.parse(jsonContent).getAsJsonObject();

        String html = "";
        String css = "";
        if (jsonObject != null) {
            // A missing key leaves the empty default; a non-primitive value makes getAsString
            // throw.
            if (jsonObject.has("html")) {
                html = jsonObject.get("html").getAsString();
            }
            if (jsonObject.has("css")) {
                css = jsonObject.get("css").getAsString();
            }
        }

        // The first %s receives css and the second html; percent signs inside either value are
        // inserted as-is because they are arguments, not part of the format.
        return String.format(
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<meta charset='utf-8'>\n" +
                "\t<meta http-equiv='X-UA-Compatible' content='IE=edge'>\n" +
                "\t<title>Page Title</title>\n" +
                "\t<meta name='viewport' content='width=device-width, initial-scale=1'>\n" +
                "<link rel=\"stylesheet\" href=\"https://cdn-latest.vendor.example/site/css/tailwind.css\">\n" +
                "\t<style>%s</style>" +
                "<body>\n" +
                "%s" +
                "</body>\n" +
                "</html>",css,html);
    }
}
