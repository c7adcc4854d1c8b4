// Stand-in backend: global resources — public page addresses (GetResources), home ads (GetIndexAd), app version
// (GetLastVersion), picture upload (UploadPic) with the stored files served back under /upload/, and the stand-in's pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ResourceApi implements Module {
    /** The stand-in's pages (path /page/name) and their titles; another module may replace one with s.on("page/name", ...). */
    static final String[][] PAGES = {{"carinfo", "二手车详情"}, {"newcar", "新车详情"}, {"report", "车辆检测报告"},
            {"newcarreport", "新车报告"}, {"newcarimgs", "新车图片"}, {"supply", "供给详情"}, {"demand", "需求详情"}, {"protocol", "用户协议"}, {"ad", "广告详情"}, {"download", "下载"}};

    @Override
    public void register(Server s) {
        Store st = s.store;
        s.on("GetResources", r -> Server.ok(resources(st)));
        s.on("GetIndexAd", r -> Server.ok(ads(st, r)));
        s.on("GetLastVersion", r -> Server.ok(st.data.get("version")));
        s.on("UploadPic", r -> Server.GSON.toJson(upload(st, r)));
        s.on("upload", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] b = st.files.get(name);
            return b == null ? new Server.Reply(404, "text/plain", new byte[0])
                    : new Server.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
        for (String[] p : PAGES) s.on("page/" + p[0], r -> Server.html(p[1], "<p>" + p[1] + " " + id(r) + "</p>"));
        // car circle: the headlines call the app's script bridge (CarQuanFrg registers it as "Android"), which opens NewsInfoURL
        s.on("page/news", r -> Server.html("车圈", news(st, a -> "<p><a href=\"javascript:Android.showCarQuan()\">"
                + a.get("Title").getAsString() + "</a><br>" + a.get("Summary").getAsString() + "</p>")));
        s.on("page/newsinfo", r -> Server.html("资讯详情", news(st, a -> "<h4>" + a.get("Title").getAsString() + "</h4><p>"
                + a.get("Content").getAsString() + "</p>")));
        for (JsonElement ad : st.ref("ads")) placeholder(st, ad.getAsJsonObject());
    }

    /** The news articles of the data file, each as the given HTML. */
    private static String news(Store st, java.util.function.Function<JsonObject, String> html) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement a : st.ref("news")) sb.append(html.apply(a.getAsJsonObject()));
        return sb.toString();
    }

    /** The id a page was opened with (MessageFormat may have grouped it as "1,234"). */
    static String id(Req r) { return r.query.getOrDefault("id", "").replaceAll("[^0-9A-Za-z]", ""); }

    private static JsonObject resources(Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("Phone", st.data.get("phone").getAsString());
        String p = Store.PAGES;
        String[][] urls = {{"CarInfoURL", "carinfo?id={0}"}, {"NewCarUrl", "newcar?id={0}"}, {"CarCheckReportURL", "report?id={0}"},
                {"NewCarReportUrl", "newcarreport?id={0}"}, {"NewCarImgsUrl", "newcarimgs?id={0}"}, {"NewsURL", "news"},
                {"NewsInfoURL", "newsinfo"}, {"SupplyURL", "supply?id={0}"}, {"DemandURL", "demand?id={0}"},
                {"UserProtocolURL", "protocol"}};
        for (String[] u : urls) o.addProperty(u[0], p + u[1]);
        return o;
    }

    /** The ads of the data file whose ADlocationType the request lists in ADlocationTypeList (all if it lists none). */
    private static JsonArray ads(Store st, Req r) {
        Set<Integer> types = new HashSet<>();
        JsonElement list = r.get("ADlocationTypeList");
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(t -> types.add(t.getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonElement ad : st.ref("ads"))
            if (types.isEmpty() || types.contains(ad.getAsJsonObject().get("ADlocationType").getAsInt())) out.add(ad);
        return out;
    }

    /** Stores the pictures of an UploadPic request — a JSON array of {FileName, FileSuffixName, Imge (base64, '+' sent as
     *  %2B), UserID, UserName, ImgDesc} or multipart file parts — and answers the plain JSON array the callers read. */
    private static JsonArray upload(Store st, Req r) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) out.add(saved(st, f.getKey(), f.getValue(), new JsonObject()));
        if (r.body.isJsonArray()) for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject img = e.getAsJsonObject();
            JsonElement file = Req.field(img, "FileName"), suffix = Req.field(img, "FileSuffixName");
            String name = file == null ? "image" : file.getAsString();
            if (suffix != null && !name.endsWith(suffix.getAsString())) name += suffix.getAsString();
            JsonElement data = Req.field(img, "Imge");
            byte[] bytes = Base64.getMimeDecoder().decode(data == null ? "" : data.getAsString().replace("%2B", "+"));
            out.add(saved(st, name, bytes, img));
        }
        return out;
    }

    private static JsonObject saved(Store st, String name, byte[] bytes, JsonObject img) {
        String url = st.saveFile(name, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("Id", st.nextId("images"));
        o.addProperty("ImgName", name);
        o.add("ImgDesc", Req.field(img, "ImgDesc"));
        o.addProperty("ImgUrl", url);
        o.addProperty("ImgWaterUrl", url);
        o.addProperty("ImgThumbnailUrl", url);
        o.addProperty("IsSuccess", "true");
        JsonElement uid = Req.field(img, "UserID"), uname = Req.field(img, "UserName");
        o.addProperty("UserID", uid == null ? null : uid.getAsString());
        o.addProperty("UserName", uname == null ? null : uname.getAsString());
        return o;
    }

    /** Draws a plain picture for an ad whose ADImgUrl points at the stand-in's files and stores it there. */
    private static void placeholder(Store st, JsonObject ad) {
        String url = ad.get("ADImgUrl").getAsString();
        if (!url.startsWith(Store.FILES)) return;
        BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(ad.get("ID").getAsInt() * 0.13f, 0.5f, 0.9f));
        g.fillRect(0, 0, 400, 200);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", png); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        st.files.put(url.substring(Store.FILES.length()), png.toByteArray());
    }
}
