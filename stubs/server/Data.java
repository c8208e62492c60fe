/*
 * Stand-in for the app's backend server: its data. Everything lives in memory, loaded from
 * stubs/server/seed.json at every start; the endpoints read and change it, and the next read shows
 * the change. Objects keep the seed's keys, which are the keys of the app's models.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class Data {
    static final Gson GSON = new Gson();
    /** The seed file, beside the stand-in's code (paths are relative to the project root). */
    static final String SEED = "stubs/server/seed.json";

    private final StandIn server;
    /** The whole state: the seed's sections, changed in place. */
    public final JsonObject root;

    Data(StandIn server) throws IOException {
        this.server = server;
        root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        int id = 1;
        for (JsonObject area : list("Areas")) {
            area.addProperty("id", id++);
        }
        seedImages(root);
    }

    /** The objects of a seed section (a live view: changing one changes the state). */
    public List<JsonObject> list(String section) {
        List<JsonObject> items = new ArrayList<>();
        if (!root.has(section)) root.add(section, new JsonArray());
        for (JsonElement element : root.getAsJsonArray(section)) items.add(element.getAsJsonObject());
        return items;
    }

    /** Adds an object to a section. */
    public void add(String section, JsonObject item) {
        list(section);
        root.getAsJsonArray(section).add(item);
    }

    /** Removes the objects of a section that match. */
    public void remove(String section, Predicate<JsonObject> which) {
        JsonArray kept = new JsonArray();
        for (JsonObject item : list(section)) if (!which.test(item)) kept.add(item);
        root.add(section, kept);
    }

    /** One above the highest number under the key in the section. */
    public int nextId(String section, String key) {
        int max = 0;
        for (JsonObject item : list(section)) max = Math.max(max, i(item, key));
        return max + 1;
    }

    public JsonObject first(String section, Predicate<JsonObject> which) {
        for (JsonObject item : list(section)) if (which.test(item)) return item;
        return null;
    }

    public List<JsonObject> all(String section, Predicate<JsonObject> which) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : list(section)) if (which.test(item)) items.add(item);
        return items;
    }

    public JsonObject user(String id) {
        return first("Users", u -> s(u, "Id").equals(id));
    }

    public JsonObject userByName(String name) {
        return first("Users", u -> s(u, "UserName").equals(name));
    }

    public JsonObject area(String code) {
        return first("Areas", a -> s(a, "indexcode").equals(code));
    }

    public List<JsonObject> childAreas(String parentCode) {
        return all("Areas", a -> s(a, "parentcode").equals(parentCode));
    }

    /** The area and its parents, from the province down to it. */
    public List<JsonObject> chain(String code) {
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject area = area(code); area != null; area = area(s(area, "parentcode"))) chain.add(area);
        Collections.reverse(chain);
        return chain;
    }

    /** The full name of an area: every level's name, from the province down. */
    public String areaFullName(String code) {
        StringBuilder name = new StringBuilder();
        for (JsonObject area : chain(code)) name.append(s(area, "areaname"));
        return name.toString();
    }

    /** Whether the area lies in the other (or is it), by the area's parents (for any level's code). */
    public boolean inArea(String code, String area) {
        for (JsonObject level : chain(code)) if (s(level, "indexcode").equals(area)) return true;
        return false;
    }

    /** Whether the area lies in the other (or is it), by the code's start. */
    public static boolean within(String code, String area) {
        return code != null && area != null && code.startsWith(area);
    }

    /** The user as the app keeps it (UserModel): profile, role and the codes of the area's levels. */
    JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        String areaCode = s(user, "Areacode");
        JsonObject area = area(areaCode);
        json.addProperty("Id", s(user, "Id"));
        json.addProperty("UserName", s(user, "UserName"));
        json.addProperty("Telephone", s(user, "Telephone"));
        json.addProperty("Avatar", url(s(user, "Avatar")));
        json.addProperty("RoleLevel", s(user, "RoleLevel"));
        json.addProperty("Rolename", s(root.getAsJsonObject("RoleNames"), s(user, "RoleLevel")));
        json.addProperty("Is_audit", i(user, "IsApproval") == 1 ? "2" : "1");
        json.addProperty("Areacode", areaCode);
        json.addProperty("Areaname", area == null ? "" : s(area, "areaname"));
        json.addProperty("Arealevel", area == null ? "" : s(area, "level"));
        String[] codes = {"AreaCodeSheng", "AreaCodeShi", "AreaCodeQu", "AreaCodeZhen", "AreaCodeCun", "AreaCodeZu"};
        String[] names = {"AreaShengName", "AreaShiName", "AreaQuName"};
        for (String key : codes) json.addProperty(key, "");
        for (JsonObject level : chain(areaCode)) {
            int index = i(level, "level") - 1;
            json.addProperty(codes[index], s(level, "indexcode"));
            if (index < names.length) json.addProperty(names[index], s(level, "areaname"));
        }
        return json;
    }

    /** The absolute URL of a file name or path the data keeps ("" stays ""; URLs stay as they are). */
    public String url(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
        return server.fileUrl(name);
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key) {
        return num(s(o, key), 0);
    }

    /** A number sent as text; otherwise when it is not one. */
    public static int num(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The time now, as the data write times. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A deep copy, for replies that must not share objects with the state. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** Every "*.png" the seed names gets a plain one-colour picture, served under that name. */
    private void seedImages(JsonElement element) throws IOException {
        if (element.isJsonObject()) {
            for (String key : element.getAsJsonObject().keySet()) seedImages(element.getAsJsonObject().get(key));
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) seedImages(item);
        } else if (element.isJsonPrimitive() && element.getAsString().endsWith(".png") && server.file(element.getAsString()) == null) {
            server.putFile(element.getAsString(), picture(element.getAsString()));
        }
    }

    /** A small solid picture whose colour follows its name. */
    static byte[] picture(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
