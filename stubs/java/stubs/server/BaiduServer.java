/*
 * Stand-in for Baidu AI's open API https://aip.baidubce.com, written for this app from util.baidu.OcrUtils and
 * RecognitionActivity. oauth/2.0/token hands out an access_token; image-classify/v2/advanced_general and
 * ocr/v1/accurate_basic, business_license, idcard and bankcard check that token, decode the posted base64 image
 * (form field image) and answer with what they measure in it (main colours, brightness, shape). No package here
 * recognises objects or reads text, so the answers describe the picture rather than name what it shows. A bad
 * token or an unreadable image gets Baidu's error_code/error_msg.
 */
package stubs.server;

import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class BaiduServer {

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private BaiduServer() {
    }

    static HttpHandler handler() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = StubServers.params(exchange);
            // Any request to this path gets a new token, whatever client_id, client_secret or
            // grant_type it carries, and the answer holds only access_token. Baidu checks the key
            // pair and also returns expires_in and other fields.
            if ("/oauth/2.0/token".equals(path)) {
                String token = "24." + UUID.randomUUID();
                // Tokens stay valid in memory until the JVM ends. Baidu's tokens lapse after
                // expires_in seconds.
                TOKENS.add(token);
                StubServers.json(exchange, 200, Map.of("access_token", token));
                return;
            }
            BufferedImage image = image(params.get("image"));
            Object answer;
            if (!TOKENS.contains(params.get("access_token"))) {
                answer = Map.of("error_code", 110, "error_msg", "Access token invalid or no longer valid");
            } else if (image == null) {
                answer = Map.of("error_code", 216201, "error_msg", "image format error");
            } else {
                Measures m = new Measures(image);
                Map<String, Object> fields = new LinkedHashMap<>();
                List<Object> words = new ArrayList<>();
                m.lines().forEach((name, value) -> {
                    fields.put(name, Map.of("words", value));
                    words.add(Map.of("words", name + "：" + value));
                });
                // None of these answers carries log_id, result_num or words_result_num, which
                // Baidu's answers include.
                switch (path) {
                    case "/rest/2.0/image-classify/v2/advanced_general":
                        answer = Map.of("result", m.items());
                        break;
                    case "/rest/2.0/ocr/v1/accurate_basic":
                        answer = Map.of("words_result", words);
                        break;
                    case "/rest/2.0/ocr/v1/business_license":
                    case "/rest/2.0/ocr/v1/idcard":
                        answer = Map.of("words_result", fields);
                        break;
                    case "/rest/2.0/ocr/v1/bankcard":
                        answer = Map.of("result", Map.of("bank_name", "未读出卡号（" + m.width + "×" + m.height + "，主色调"
                                + m.colours.get(0).getKey() + "）", "bank_card_number", "", "valid_date", "", "bank_card_type", 0));
                        break;
                    default:
                        answer = Map.of("error_code", 3, "error_msg", "Unsupported openapi method");
                }
            }
            StubServers.json(exchange, 200, answer);
        };
    }

    private static BufferedImage image(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | NullPointerException | IOException e) {
            return null;
        }
    }

    /** What is measured in one picture, on a grid of at most about 256 x 256 samples. */
    static final class Measures {
        final int width;
        final int height;
        double brightness;
        /** Per colour name: samples, red, green and blue sums; the largest share first. */
        final List<Map.Entry<String, long[]>> colours;
        int n;

        Measures(BufferedImage image) {
            width = image.getWidth();
            height = image.getHeight();
            int step = Math.max(1, Math.max(width, height) / 256);
            Map<String, long[]> sums = new HashMap<>();
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int p = image.getRGB(x, y);
                    int[] rgb = {p >> 16 & 0xff, p >> 8 & 0xff, p & 0xff};
                    brightness += (0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]) / 255.0;
                    long[] sum = sums.computeIfAbsent(colourName(rgb[0], rgb[1], rgb[2]), k -> new long[4]);
                    sum[0]++;
                    for (int i = 0; i < 3; i++) {
                        sum[i + 1] += rgb[i];
                    }
                    n++;
                }
            }
            brightness /= n;
            colours = new ArrayList<>(sums.entrySet());
            colours.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        }

        private static String colourName(int red, int green, int blue) {
            int max = Math.max(red, Math.max(green, blue));
            int min = Math.min(red, Math.min(green, blue));
            if (max < 46) {
                return "黑色";
            }
            if (max - min < 0.15 * max) {
                return max > 216 ? "白色" : "灰色";
            }
            double hue = max == red ? 60.0 * (green - blue) / (max - min)
                    : max == green ? 60 * (2 + (blue - red) / (double) (max - min))
                    : 60 * (4 + (red - green) / (double) (max - min));
            hue = (hue + 360) % 360;
            String[] names = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "粉色", "红色"};
            double[] upTo = {15, 40, 70, 165, 195, 255, 290, 345, 360};
            int i = 0;
            while (hue >= upTo[i]) {
                i++;
            }
            return names[i];
        }

        long percent(int colour) {
            return Math.round(colours.get(colour).getValue()[0] * 100.0 / n);
        }

        String orientation() {
            return width > 1.1 * height ? "横向" : height > 1.1 * width ? "竖向" : "方形";
        }

        /** Colour i as a recognition item: its share and its mean colour. */
        Object colour(int i, String root) {
            long[] sum = colours.get(i).getValue();
            return item(colours.get(i).getKey(), root, String.format(Locale.ROOT, "画面中约%d%%的取样像素为%s，这部分的平均颜色为#%02X%02X%02X。",
                    percent(i), colours.get(i).getKey(), sum[1] / sum[0], sum[2] / sum[0], sum[3] / sum[0]));
        }

        /** The recognition items: main colour, a second colour covering 10 % or more, brightness, shape. */
        List<Object> items() {
            List<Object> items = new ArrayList<>(List.of(colour(0, "颜色-主色调")));
            if (colours.size() > 1 && colours.get(1).getValue()[0] * 10 >= n) {
                items.add(colour(1, "颜色-辅助色"));
            }
            items.add(item(brightness >= 0.65 ? "明亮画面" : brightness <= 0.35 ? "暗调画面" : "中等亮度画面", "画面-亮度",
                    String.format(Locale.ROOT, "画面平均亮度为%d%%（0%%为全黑，100%%为全白）。", Math.round(brightness * 100))));
            items.add(item(orientation() + "图片", "画面-构图", "图片尺寸" + width + "×" + height + "像素。"));
            return items;
        }

        /** The measured lines, named, as the OCR answers list them. */
        Map<String, String> lines() {
            Map<String, String> lines = new LinkedHashMap<>();
            lines.put("图像尺寸", width + "×" + height + "（" + orientation() + "）");
            lines.put("主色调", colours.get(0).getKey() + " " + percent(0) + "%");
            lines.put("平均亮度", Math.round(brightness * 100) + "%");
            return lines;
        }
    }

    private static Object item(String keyword, String root, String description) {
        return Map.of("keyword", keyword, "root", root, "baike_info", Map.of("description", description));
    }
}
