/*
 * Wraps Baidu AI Cloud recognition endpoints in callback-style calls that finish on the main
 * thread and are bound to the given LifecycleOwner through RxLife. Each public method runs two
 * requests in sequence: a client-credentials GET for an OAuth token, then, inside its success
 * callback, a form POST carrying that token and the image. No token is kept, so every recognition
 * fetches a new one. accurateBasic and advancedGeneral send the image string as given, while
 * businessLicense, idCard and bankCard pass a file path that request reads and Base64-encodes.
 */
package com.torteren.guan.jia.util.baidu;

import androidx.lifecycle.LifecycleOwner;

import com.torteren.guan.jia.util.FileUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class OcrUtils {
    /**
     * Credential pair used by accurateBasic for its token request.
     */
    private static final String clientId1 = "YOUR_CLIENT_ID_1";
    private static final String clientSecret1 = "YOUR_CLIENT_SECRET_1";

    /**
     * Credential pair used by advancedGeneral. The file-path methods instead use the pair written
     * inline in the two-argument getAccessToken.
     */
    private static final String clientId2 = "YOUR_CLIENT_ID_2";
    private static final String clientSecret2 = "YOUR_CLIENT_SECRET_2";

    public static void accurateBasic(LifecycleOwner owner, String image, Callback callback) {
        // Failures from either the token step or the recognition step are forwarded to callback
        // with their message unchanged.
        getAccessToken(owner, clientId1, clientSecret1, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                requestAccurateBasic(owner, new Callback() {
                    @Override
                    public void onSuccess(String text) {
                        if (callback != null) {
                            // A response without a words_result array, such as an error body,
                            // becomes an empty string here rather than reaching onFail.
                            callback.onSuccess(analysisOnlyWords(text));
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (callback != null){
                            callback.onFail(message);
                        }
                    }
                },accessToken,image);
            }

            @Override
            public void onFail(String message) {
                if (callback != null){
                    callback.onFail(message);
                }
            }
        });
    }
    private static String analysisOnlyWords(String text){
        // Appends each element's words followed by a newline, so two entries "A" and "B" give
        // "A\nB\n". On a parse error, the lines collected so far are returned, possibly none.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(text);
            JSONArray jsonArray = jsonObject.getJSONArray("words_result");
            for (int i = 0; i < jsonArray.length(); i++) {
                stringBuilder
                        .append(jsonArray.getJSONObject(i).getString("words"))
                        .append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private static void requestAccurateBasic(LifecycleOwner owner, Callback callback, String... s){
        // Positional varargs: s[0] is the token and s[1] the image. Passing fewer than two throws
        // inside the try and is reported as "异常错误".
        try {
            // Both form fields are sent as given; the image is not read or encoded here, unlike in
            // request.
            RxHttp.postForm("https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic")
                    .add("access_token", s[0])
                    .add("image", s[1])
                    .asString()
                    .to(RxLife.toMain(owner))
                    .subscribe(new ResourceObserver<String>() {
                        @Override
                        public void onNext(@NonNull String text) {
                            if (callback != null) {
                                // Passes the raw response body on; any parsing is left to the
                                // caller's callback.
                                callback.onSuccess(text);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("请求错误");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail("异常错误");
            }
        }
    }

    /**
     * Reads the file at filePath and reports "field：words" lines. A token failure is reported
     * through callback.onFail.
     */
    public static void businessLicense(LifecycleOwner owner, String filePath, Callback callback) {
        // Uses the two-argument token overload with its inline credentials. request then gets the
        // URL, token and file path in that positional order.
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String text) {
                        if (callback != null) {
                            // analysis turns the words_result object into one "field：words" line
                            // per key.
                            callback.onSuccess(analysis(text));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/business_license", accessToken, filePath);
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public static void advancedGeneral(LifecycleOwner owner, String image, Callback callback) {
        // Fetches its token with the second credential pair.
        getAccessToken(owner, clientId2, clientSecret2, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                requestAdvancedGeneral(owner, new Callback() {
                    @Override
                    public void onSuccess(String text) {
                        if (callback != null) {
                            // The response JSON is passed through unparsed, unlike the other
                            // recognition methods.
                            callback.onSuccess(text);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (callback != null){
                            callback.onFail(message);
                        }
                    }
                },accessToken,image);
            }

            @Override
            public void onFail(String message) {
                if (callback != null){
                    callback.onFail(message);
                }
            }
        });
    }

    private static void requestAdvancedGeneral(LifecycleOwner owner, Callback callback, String... s){
        try {
            // baike_num is sent as a fixed form field alongside the token and image.
            RxHttp.postForm("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general")
                    .add("access_token", s[0])
                    .add("image", s[1])
                    .add("baike_num", 10)
                    .asString()
                    .to(RxLife.toMain(owner))
                    .subscribe(new ResourceObserver<String>() {
                        @Override
                        public void onNext(@NonNull String text) {
                            if (callback != null) {
                                callback.onSuccess(text);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("请求错误");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail("异常错误");
            }
        }
    }

    private static void getAccessToken(LifecycleOwner owner,String clientId,String clientSecret,Callback callback){
        // A client-credentials GET whose JSON reply must hold access_token. The token goes only to
        // callback and is not stored.
        RxHttp.get("https://aip.baidubce.com/oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", clientId)
                .add("client_secret", clientSecret)
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new ResourceObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when access_token is absent, for
                            // example in an error reply. That exception is reported as
                            // "accessToken is null".
                            String accessToken = jsonObject.getString("access_token");
                            if (callback != null) {
                                callback.onSuccess(accessToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail("accessToken request error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    //身份证识别 idCardSide (front) (back)
    public static void idCard(LifecycleOwner owner, String filePath, Callback callback,String idCardSide) {
        // Uses the inline-credential token overload, then posts the image read from filePath.
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                // idCardSide is concatenated into the URL query, so "front" posts to
                // ...idcard?id_card_side=front, while the token and image still go as form fields.
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String text) {
                        if (callback != null) {
                            callback.onSuccess(analysis(text));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/idcard?id_card_side="+idCardSide, accessToken, filePath);
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    //银行卡识别
    public static void bankCard(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String text) {
                        // Parsing runs only when callback is non-null. The text is a bank-name
                        // line, then 卡号 and 有限期 lines, then a 类型 line with no trailing newline.
                        if (callback != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            try {
                                // Any missing field throws JSONException, which is reported
                                // through onFail with the exception's message.
                                JSONObject jsonObject = new JSONObject(text).getJSONObject("result");
                                //卡名
                                String bank_name = jsonObject.getString("bank_name");
                                stringBuilder.append(bank_name).append("\n");
                                //卡号
                                String bank_card_number = jsonObject.getString("bank_card_number");
                                stringBuilder.append("卡号：").append(bank_card_number).append("\n");
                                String valid_date = jsonObject.getString("valid_date");//有限日期
                                stringBuilder.append("有限期：").append(valid_date).append("\n");
                                int bank_card_type = jsonObject.getInt("bank_card_type");
                                //卡类型
                                stringBuilder.append("类型：");
                                // Code 2 appends "贷记卡", and any code outside 1 to 4 appends
                                // "未识别到".
                                switch (bank_card_type){
                                    case 1:
                                        stringBuilder.append("借记卡");
                                        break;
                                    case 2:
                                        stringBuilder.append("贷记卡");
                                        break;
                                    case 3:
                                        stringBuilder.append("准贷记卡");
                                        break;
                                    case 4:
                                        stringBuilder.append("预付费卡");
                                        break;
                                    default:
                                        stringBuilder.append("未识别到");
                                        break;
                                }

                                callback.onSuccess(stringBuilder.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard", accessToken, filePath);
            }

            @Override
            public void onFail(String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }



    private static void request(LifecycleOwner owner, Callback callback, String... s) {
        // Positional varargs: s[0] is the URL, s[1] the token and s[2] the file path.
        try {
            byte[] bytes = FileUtils.readFileByBytes(s[2]);
            // A null read reports "File error" and returns before any network call is made.
            if (bytes == null) {
                if (callback != null) {
                    callback.onFail("File error");
                }
                return;
            }
            // The file bytes are Base64-encoded into the image form field.
            RxHttp.postForm(s[0])
                    .add("access_token", s[1])
                    .add("image", Base64Util.encode(bytes))
                    .asString()
                    .to(RxLife.toMain(owner))
                    .subscribe(new ResourceObserver<String>() {
                        @Override
                        public void onNext(@NonNull String text) {
                            if (callback != null) {
                                callback.onSuccess(text);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("request error");
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Exceptions reaching this catch are only logged, so callback gets neither onSuccess
            // nor onFail for them.
            e.printStackTrace();
        }
    }

    private static void getAccessToken(LifecycleOwner owner, Callback callback) {
        // Follows the same token flow as the four-argument overload, with credentials written
        // inline. A network error is reported as "request error" instead of "accessToken request
        // error".
        RxHttp.get("https://aip.baidubce.com/oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new ResourceObserver<String>() {
                    @Override
                    public void onNext(@NonNull String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String accessToken = jsonObject.getString("access_token");
                            if (callback != null) {
                                callback.onSuccess(accessToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail("request error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //将识别结果拼接为 key：words 形式的文本
    private static String analysis(String s) {
        // Expects words_result to be an object keyed by field name. For example,
        // {"words_result":{"姓名":{"words":"X"}}} gives "姓名：X\n".
        StringBuilder text = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(s);
            jsonObject = jsonObject.getJSONObject("words_result");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject next = jsonObject.getJSONObject(key);
                // Each field must be an object with a words string. The first one that is not
                // stops the loop, and only the lines built before it are returned.
                text.append(key).append("：").append(next.getString("words")).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
