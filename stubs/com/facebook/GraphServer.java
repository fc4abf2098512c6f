package com.facebook;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Graph API server. It answers GET /me/albums, /me/photos and /{album-id}/photos
 * from the folder named by the system property facebook.photos.dir: every sub-folder is an album
 * (its name is the album's id and name), the image files in it are its photos, and the image files
 * at the top level are the photos of the user. Picture URLs are file: URLs. It honours "fields"
 * (with nested {...}), "limit" (default 25) and the "after" cursor. A missing token, folder, album
 * or path answers a Graph error.
 */
public final class GraphServer {
    public static final String PROPERTY = "facebook.photos.dir";

    private GraphServer() {
    }

    public static GraphResponse answer(AccessToken token, String path, Bundle params) {
        // Only the token's existence and expiry are checked, never its permissions, though the
        // Graph API requires user_photos to read a user's albums and photos.
        if (token == null || token.isExpired()) {
            return error(400, 190, "OAuthException", "An active access token must be used to query information about the current user.");
        }
        String dir = System.getProperty(PROPERTY);
        File root = dir == null ? null : new File(dir);
        if (root == null || !root.isDirectory()) {
            return error(500, 2, "FacebookApiException", "Service temporarily unavailable: no photo folder " + dir);
        }
        String[] parts = path.replaceAll("^/+", "").split("/");
        try {
            List<JSONObject> items;
            if (parts.length == 2 && parts[0].equals("me") && parts[1].equals("albums")) {
                items = new ArrayList<>();
                for (File album : sorted(root.listFiles(File::isDirectory))) {
                    items.add(album(album));
                }
            } else if (parts.length == 2 && parts[0].equals("me") && parts[1].equals("photos")) {
                items = photos(root, "");
            } else if (parts.length == 2 && parts[1].equals("photos")
                    && !parts[0].startsWith(".") && new File(root, parts[0]).isDirectory()) {
                items = photos(new File(root, parts[0]), parts[0] + "/");
            } else {
                return error(400, 100, "GraphMethodException", "Unsupported get request. Object with ID '"
                        + parts[0] + "' does not exist, cannot be loaded due to missing permissions, or does not support this operation.");
            }
            return page(path, items, params);
        } catch (JSONException | NumberFormatException e) {
            return error(400, 100, "OAuthException", "Invalid parameter: " + e.getMessage());
        }
    }

    static GraphResponse page(String path, List<JSONObject> items, Bundle params) throws JSONException {
        int limit = Integer.parseInt(params.getString("limit", "25"));
        // Cursors here are decimal item indexes, not the opaque strings Graph returns: with 30
        // items and limit 25, page one holds items 0 to 24 with after "24", and after=24 starts
        // the next page at item 25, which ends at 29 with no next link.
        int start = params.containsKey("after") ? Integer.parseInt(params.getString("after")) + 1 : 0;
        String fields = params.getString("fields", "id,name");
        JSONArray data = new JSONArray();
        int end = Math.min(items.size(), start + limit);
        for (int i = start; i < end; i++) {
            data.put(select(items.get(i), fields));
        }
        JSONObject body = new JSONObject().put("data", data);
        if (end > start) {
            JSONObject paging = new JSONObject().put("cursors", new JSONObject()
                    .put("before", Integer.toString(start)).put("after", Integer.toString(end - 1)));
            if (end < items.size()) {
                // A relative path, where Graph gives a full URL.
                paging.put("next", path + "?limit=" + limit + "&after=" + (end - 1));
            }
            body.put("paging", paging);
        }
        return new GraphResponse(body, null, body.toString());
    }

    static JSONObject album(File folder) throws JSONException {
        List<JSONObject> photos = photos(folder, folder.getName() + "/");
        JSONObject album = new JSONObject().put("id", folder.getName()).put("name", folder.getName())
                .put("count", photos.size()).put("type", "normal");
        if (!photos.isEmpty()) {
            JSONObject first = photos.get(0);
            album.put("cover_photo", new JSONObject().put("id", first.get("id"))
                    .put("link", first.get("link")).put("picture", first.get("picture")));
        }
        return album;
    }

    static List<JSONObject> photos(File folder, String idPrefix) throws JSONException {
        List<JSONObject> photos = new ArrayList<>();
        for (File file : sorted(folder.listFiles(f -> f.isFile()
                && f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)")))) {
            String url = file.toURI().toString();
            photos.add(new JSONObject().put("id", idPrefix + file.getName()).put("name", file.getName())
                    .put("link", url).put("picture", url)
                    .put("images", new JSONArray().put(new JSONObject().put("source", url))));
        }
        return photos;
    }

    /** Keeps the listed fields; "a,b{c,d}" keeps a, and b with only c and d. */
    static JSONObject select(JSONObject full, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        int depth = 0;
        int from = 0;
        for (int i = 0; i <= fields.length(); i++) {
            char c = i < fields.length() ? fields.charAt(i) : ',';
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            } else if (c == ',' && depth == 0) {
                String field = fields.substring(from, i).trim();
                from = i + 1;
                int brace = field.indexOf('{');
                String name = brace < 0 ? field : field.substring(0, brace);
                Object value = full.opt(name);
                if (value instanceof JSONObject && brace >= 0) {
                    value = select((JSONObject) value, field.substring(brace + 1, field.length() - 1));
                }
                // Unknown field names are dropped silently, unlike Graph, which answers error 100
                // for a nonexisting field.
                if (value != null) {
                    out.put(name, value);
                }
            }
        }
        return out;
    }

    static File[] sorted(File[] files) {
        File[] list = files == null ? new File[0] : files;
        Arrays.sort(list);
        return list;
    }

    static GraphResponse error(int status, int code, String type, String message) {
        try {
            JSONObject body = new JSONObject().put("error", new JSONObject()
                    .put("message", message).put("type", type).put("code", code));
            return new GraphResponse(null, new FacebookRequestError(status, code, type, message), body.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
