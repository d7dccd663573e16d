// Stand-in for the me.hz.framework library: parses BaseResponse replies with Gson and turns a code
// other than 200 into an error carrying the server's msg.
package me.hz.framework.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomGsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class && BaseResponse.class.isAssignableFrom((Class<?>) type))) {
            return null;
        }
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                BaseResponse response = (BaseResponse) adapter.fromJson(body.charStream());
                if (response.getCode() != 200) {
                    throw new IOException(response.getMsg());
                }
                return response;
            } finally {
                body.close();
            }
        };
    }
}
