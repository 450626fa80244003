/*
 * Stand-in for Baidu AI's open API https://aip.baidubce.com, written for this app from util.baidu.OcrUtils and
 * RecognitionActivity. oauth/2.0/token checks grant_type=client_credentials and the client id/secret pairs in
 * stubs/data/baidu_clients.json and hands out an access_token; image-classify/v2/advanced_general and
 * ocr/v1/accurate_basic, business_license, idcard and bankcard check that token, decode the posted base64
 * image (form field image) and answer with what they measure in it (colours, brightness, size, texture,
 * text-like rows). No package here recognises objects or reads text, so the answers describe the picture
 * rather than name what it shows. A bad token or an unreadable image gets Baidu's error_code/error_msg.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class BaiduServer {

    private static final long TOKEN_LIFE_SECONDS = 2592000L;
    private static final double CARD_RATIO = 85.6 / 54.0;
    /** Issued tokens and when they expire (millis). */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private BaiduServer() {
    }

    /** Baidu's error answer (HTTP 200 with error_code/error_msg). */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static HttpHandler handler() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = StubServers.params(exchange);
            if ("/oauth/2.0/token".equals(path)) {
                token(exchange, params);
                return;
            }
            JsonObject answer;
            try {
                if (!path.startsWith("/rest/2.0/") || !"POST".equals(exchange.getRequestMethod())) {
                    throw new ApiError(3, "Unsupported openapi method");
                }
                String api = path.substring("/rest/2.0/".length());
                switch (api) {
                    case "image-classify/v2/advanced_general":
                    case "ocr/v1/accurate_basic":
                    case "ocr/v1/business_license":
                    case "ocr/v1/idcard":
                    case "ocr/v1/bankcard":
                        break;
                    default:
                        throw new ApiError(3, "Unsupported openapi method");
                }
                checkToken(params.get("access_token"));
                Features f = new Features(image(params.get("image")));
                switch (api) {
                    case "image-classify/v2/advanced_general":
                        answer = advancedGeneral(f, params.get("baike_num"));
                        break;
                    case "ocr/v1/accurate_basic":
                        answer = accurateBasic(f);
                        break;
                    case "ocr/v1/business_license":
                        answer = fields(f);
                        break;
                    case "ocr/v1/idcard":
                        answer = idCard(f, params.get("id_card_side"));
                        break;
                    default:
                        answer = bankCard(f);
                        break;
                }
            } catch (ApiError e) {
                answer = new JsonObject();
                answer.addProperty("error_code", e.code);
                answer.addProperty("error_msg", e.getMessage());
            }
            answer.addProperty("log_id", RANDOM.nextLong() & Long.MAX_VALUE);
            StubServers.json(exchange, 200, answer);
        };
    }

    private static void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject answer = new JsonObject();
        if (!"client_credentials".equals(params.get("grant_type"))) {
            answer.addProperty("error", "unsupported_grant_type");
            answer.addProperty("error_description", "The authorization grant type is not supported");
            StubServers.json(exchange, 400, answer);
            return;
        }
        String clientId = params.get("client_id");
        JsonElement secret = clientId == null ? null : StubServers.dataJson("baidu_clients.json").get(clientId);
        if (secret == null) {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "unknown client id");
            StubServers.json(exchange, 401, answer);
            return;
        }
        if (!secret.getAsString().equals(params.get("client_secret"))) {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "Client authentication failed");
            StubServers.json(exchange, 401, answer);
            return;
        }
        long expires = System.currentTimeMillis() + TOKEN_LIFE_SECONDS * 1000;
        String token = "24." + hex(16) + "." + TOKEN_LIFE_SECONDS + "." + expires / 1000 + ".0-stub";
        TOKENS.put(token, expires);
        answer.addProperty("refresh_token", "25." + hex(16) + ".315360000." + expires / 1000 + ".0-stub");
        answer.addProperty("expires_in", TOKEN_LIFE_SECONDS);
        answer.addProperty("scope", "public brain_all_scope");
        answer.addProperty("access_token", token);
        StubServers.json(exchange, 200, answer);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static void checkToken(String token) throws ApiError {
        if (token == null || token.isEmpty()) {
            throw new ApiError(100, "Invalid parameter");
        }
        Long expires = TOKENS.get(token);
        if (expires == null) {
            throw new ApiError(110, "Access token invalid or no longer valid");
        }
        if (expires < System.currentTimeMillis()) {
            TOKENS.remove(token);
            throw new ApiError(111, "Access token expired");
        }
    }

    private static BufferedImage image(String base64) throws ApiError {
        if (base64 == null || base64.isEmpty()) {
            throw new ApiError(216101, "not enough param");
        }
        String s = base64.substring(base64.indexOf(',') + 1).replace(' ', '+');
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(s)));
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ApiError(216201, "image format error");
        }
        if (Math.min(image.getWidth(), image.getHeight()) < 15 || Math.max(image.getWidth(), image.getHeight()) > 4096) {
            throw new ApiError(216202, "image size error");
        }
        return image;
    }

    /** What is measured in one picture, on a grid of at most about 256 x 256 samples. */
    static final class Features {
        final int width;
        final int height;
        double brightness;
        double saturation;
        double texture;
        int textRows;
        /** Colour names by share of samples, largest first, with their mean colour. */
        final List<String> colours = new ArrayList<>();
        final Map<String, Double> share = new HashMap<>();
        final Map<String, Integer> meanRgb = new HashMap<>();

        Features(BufferedImage image) {
            width = image.getWidth();
            height = image.getHeight();
            int step = Math.max(1, Math.max(width, height) / 256);
            int cols = (width + step - 1) / step;
            int rows = (height + step - 1) / step;
            double[][] luma = new double[rows][cols];
            Map<String, long[]> sums = new HashMap<>();
            int n = 0;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    int argb = image.getRGB(c * step, r * step);
                    double alpha = (argb >>> 24) / 255.0;
                    int red = blend((argb >> 16) & 0xff, alpha);
                    int green = blend((argb >> 8) & 0xff, alpha);
                    int blue = blend(argb & 0xff, alpha);
                    int max = Math.max(red, Math.max(green, blue));
                    int min = Math.min(red, Math.min(green, blue));
                    double sat = max == 0 ? 0 : (max - min) / (double) max;
                    luma[r][c] = (0.299 * red + 0.587 * green + 0.114 * blue) / 255.0;
                    brightness += luma[r][c];
                    saturation += sat;
                    long[] sum = sums.computeIfAbsent(colourName(red, green, blue, max, min, sat), k -> new long[4]);
                    sum[0]++;
                    sum[1] += red;
                    sum[2] += green;
                    sum[3] += blue;
                    n++;
                }
            }
            brightness /= n;
            saturation /= n;
            for (Map.Entry<String, long[]> e : sums.entrySet()) {
                long[] s = e.getValue();
                share.put(e.getKey(), s[0] / (double) n);
                meanRgb.put(e.getKey(), (int) (s[1] / s[0]) << 16 | (int) (s[2] / s[0]) << 8 | (int) (s[3] / s[0]));
                colours.add(e.getKey());
            }
            colours.sort((a, b) -> Double.compare(share.get(b), share.get(a)));

            double diff = 0;
            int pairs = 0;
            int run = 0;
            int gap = 0;
            for (int r = 0; r <= rows; r++) {
                int ink = 0;
                for (int c = 0; r < rows && c < cols; c++) {
                    if (c + 1 < cols) {
                        diff += Math.abs(luma[r][c] - luma[r][c + 1]);
                        pairs++;
                    }
                    if (Math.abs(luma[r][c] - brightness) > 0.3) {
                        ink++;
                    }
                }
                // a line of text is a short band of rows with marks standing out from the page; a gap of a
                // row or two (between a line and its underline or accents) stays inside the band
                if (r < rows && ink > 0.01 * cols) {
                    run += gap + 1;
                    gap = 0;
                } else if (run > 0 && r < rows && gap < 2) {
                    gap++;
                } else {
                    if (run > 0 && run <= rows / 6) {
                        textRows++;
                    }
                    run = 0;
                    gap = 0;
                }
            }
            texture = pairs == 0 ? 0 : diff / pairs;
        }

        private static int blend(int channel, double alpha) {
            return (int) Math.round(channel * alpha + 255 * (1 - alpha));
        }

        private static String colourName(int red, int green, int blue, int max, int min, double sat) {
            double value = max / 255.0;
            if (value < 0.18) {
                return "黑色";
            }
            if (sat < 0.15) {
                return value > 0.85 ? "白色" : "灰色";
            }
            double hue;
            if (max == red) {
                hue = 60 * (green - blue) / (double) (max - min);
            } else if (max == green) {
                hue = 60 * (2 + (blue - red) / (double) (max - min));
            } else {
                hue = 60 * (4 + (red - green) / (double) (max - min));
            }
            if (hue < 0) {
                hue += 360;
            }
            if (hue < 15 || hue >= 345) {
                return "红色";
            } else if (hue < 40) {
                return value < 0.6 ? "棕色" : "橙色";
            } else if (hue < 70) {
                return "黄色";
            } else if (hue < 165) {
                return "绿色";
            } else if (hue < 195) {
                return "青色";
            } else if (hue < 255) {
                return "蓝色";
            } else if (hue < 290) {
                return "紫色";
            }
            return "粉色";
        }

        double ratio() {
            return width / (double) height;
        }

        /** Near the 85.6 x 54 mm of bank and identity cards, either way round. */
        boolean cardShaped() {
            double ratio = Math.max(ratio(), 1 / ratio());
            return Math.abs(ratio - CARD_RATIO) / CARD_RATIO < 0.03;
        }

        String orientation() {
            return ratio() > 1.1 ? "横向" : ratio() < 0.9 ? "竖向" : "方形";
        }

        String size() {
            return width + "×" + height;
        }

        int percent(double value) {
            return (int) Math.round(value * 100);
        }
    }

    private static JsonObject advancedGeneral(Features f, String baikeNum) {
        List<JsonObject> items = new ArrayList<>();
        String main = f.colours.get(0);
        items.add(item(main, "颜色-主色调", f.share.get(main), String.format(Locale.ROOT,
                "画面中约%d%%的取样像素为%s，这部分的平均颜色为#%06X。", f.percent(f.share.get(main)), main, f.meanRgb.get(main))));
        if (f.colours.size() > 1 && f.share.get(f.colours.get(1)) >= 0.1) {
            String second = f.colours.get(1);
            items.add(item(second, "颜色-辅助色", f.share.get(second), String.format(Locale.ROOT,
                    "画面中约%d%%的取样像素为%s，这部分的平均颜色为#%06X。", f.percent(f.share.get(second)), second, f.meanRgb.get(second))));
        }
        String light = String.format(Locale.ROOT, "画面平均亮度为%d%%（0%%为全黑，100%%为全白）。", f.percent(f.brightness));
        if (f.brightness >= 0.65) {
            items.add(item("明亮画面", "画面-亮度", f.brightness, light));
        } else if (f.brightness <= 0.35) {
            items.add(item("暗调画面", "画面-亮度", 1 - f.brightness, light));
        } else {
            items.add(item("中等亮度画面", "画面-亮度", 1 - Math.abs(f.brightness - 0.5) * 2, light));
        }
        String colourful = String.format(Locale.ROOT, "画面平均饱和度为%d%%。", f.percent(f.saturation));
        if (f.saturation < 0.08) {
            items.add(item("黑白画面", "画面-色彩", 1 - f.saturation, colourful));
        } else if (f.saturation >= 0.45) {
            items.add(item("色彩鲜艳", "画面-色彩", f.saturation, colourful));
        } else {
            items.add(item("色彩柔和", "画面-色彩", 1 - Math.abs(f.saturation - 0.25) * 2, colourful));
        }
        String shape = String.format(Locale.ROOT, "图片尺寸%d×%d像素，宽高比%.2f。", f.width, f.height, f.ratio());
        double stretch = Math.abs(Math.log(f.ratio()));
        // size and texture say less about the picture than its colours, so they score lower
        items.add(item(f.orientation() + "图片", "画面-构图",
                0.5 * ("方形".equals(f.orientation()) ? 1 - stretch : Math.min(1, 0.5 + stretch)), shape));
        if (f.cardShaped()) {
            items.add(item("卡片", "物体-卡证", 0.6, String.format(Locale.ROOT,
                    "宽高比%.3f，接近银行卡和身份证的1.586。", Math.max(f.ratio(), 1 / f.ratio()))));
        }
        String detail = String.format(Locale.ROOT, "相邻像素的平均亮度差为%.1f%%，数值越大细节越多。", f.texture * 100);
        if (f.texture > 0.08) {
            items.add(item("纹理丰富", "画面-纹理", 0.5 * Math.min(1, f.texture * 5), detail));
        } else {
            items.add(item("画面平滑", "画面-纹理", 0.5 * (1 - f.texture * 5), detail));
        }
        if (f.textRows >= 2) {
            items.add(item("文字", "非自然图像-文档", Math.min(1, 0.3 + f.textRows / 10.0),
                    String.format(Locale.ROOT, "按行投影找到%d处疑似文字行。", f.textRows)));
        }
        items.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));

        int baike = 0;
        try {
            baike = baikeNum == null ? 0 : Integer.parseInt(baikeNum.trim());
        } catch (NumberFormatException ignored) {
            // Baidu treats a bad baike_num as 0
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i);
            String description = item.remove("description").getAsString();
            if (i < baike) {
                JsonObject info = new JsonObject();
                info.addProperty("baike_url", "");
                info.addProperty("image_url", "");
                info.addProperty("description", description);
                item.add("baike_info", info);
            }
            result.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_num", result.size());
        answer.add("result", result);
        return answer;
    }

    private static JsonObject item(String keyword, String root, double score, String description) {
        JsonObject item = new JsonObject();
        item.addProperty("keyword", keyword);
        item.addProperty("score", Math.round(Math.max(0, Math.min(1, score)) * 1000) / 1000.0);
        item.addProperty("root", root);
        item.addProperty("description", description);
        return item;
    }

    /** The measured lines, named, as the OCR answers list them. */
    private static Map<String, String> lines(Features f) {
        Map<String, String> lines = new java.util.LinkedHashMap<>();
        lines.put("图像尺寸", f.size() + "（" + f.orientation() + "）");
        String main = f.colours.get(0);
        lines.put("主色调", main + " " + f.percent(f.share.get(main)) + "%");
        lines.put("平均亮度", f.percent(f.brightness) + "%");
        lines.put("疑似文字行", f.textRows + "行");
        return lines;
    }

    private static JsonObject accurateBasic(Features f) {
        JsonArray words = new JsonArray();
        for (Map.Entry<String, String> line : lines(f).entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("words", line.getKey() + "：" + line.getValue());
            words.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("words_result_num", words.size());
        answer.add("words_result", words);
        return answer;
    }

    private static JsonObject fields(Features f) {
        JsonObject words = new JsonObject();
        for (Map.Entry<String, String> line : lines(f).entrySet()) {
            JsonObject field = new JsonObject();
            field.addProperty("words", line.getValue());
            words.add(line.getKey(), field);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("words_result_num", words.size());
        answer.add("words_result", words);
        return answer;
    }

    private static JsonObject idCard(Features f, String side) throws ApiError {
        if (!"front".equals(side) && !"back".equals(side)) {
            throw new ApiError(216100, "invalid param");
        }
        JsonObject answer = fields(f);
        JsonObject field = new JsonObject();
        field.addProperty("words", "front".equals(side) ? "正面（人像面）" : "背面（国徽面）");
        answer.getAsJsonObject("words_result").add("证件面", field);
        answer.addProperty("words_result_num", answer.getAsJsonObject("words_result").size());
        answer.addProperty("image_status", f.cardShaped() ? "normal" : "non_idcard");
        return answer;
    }

    private static JsonObject bankCard(Features f) {
        JsonObject result = new JsonObject();
        result.addProperty("bank_card_number", "");
        result.addProperty("valid_date", "");
        result.addProperty("bank_card_type", 0);
        result.addProperty("bank_name", (f.cardShaped() ? "卡片状图像，未读出卡号" : "未发现银行卡")
                + "（" + f.size() + "，主色调" + f.colours.get(0) + "）");
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }
}
