package com.welvitor.app.lib.fastjson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * JSON与Java对象互转(基于Gson)：空文本得null，日期存为毫秒数，null字段不输出
 */
public class JSON {
	private static final TypeAdapter<Date> DATE = new TypeAdapter<Date>() {
		@Override
		public void write(JsonWriter out, Date value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.getTime());
			}
		}

		@Override
		public Date read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			return new Date(in.nextLong());
		}
	};
	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, DATE).create();
	private static final Gson PRETTY = new GsonBuilder().registerTypeAdapter(Date.class, DATE)
			.setPrettyPrinting().create();

	private JSON() {
	}

	public static <T> T parseObject(String text, Class<T> clazz) {
		return GSON.fromJson(text, clazz);
	}

	/** @return java.util.ArrayList，文本为空时为null */
	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		return GSON.fromJson(text, TypeToken.getParameterized(ArrayList.class, clazz).getType());
	}

	public static String toJSONString(Object object) {
		return GSON.toJson(object);
	}

	public static String toJSONString(Object object, boolean prettyFormat) {
		return (prettyFormat ? PRETTY : GSON).toJson(object);
	}
}
