// Stand-in for the xUtils request parameters: body parameters, files and a body entity, as the app sets them.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects form values, files or a ready entity and builds the POST body in memory. Unlike xUtils,
 * it has no query-string parameters or headers, and it reads each file whole into the body before
 * sending.
 */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** The body parameters form-encoded in UTF-8: the body of a form POST, or the query of a GET. */
	public String getFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The body of a POST: the body entity if set, multipart/form-data if there are files, else the form. */
	public HttpEntity getEntity() throws IOException {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		ByteArrayEntity entity;
		if (files.isEmpty()) {
			entity = new ByteArrayEntity(getFormString().getBytes(StandardCharsets.UTF_8));
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			return entity;
		}
		String boundary = "----xutils" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : bodyParams) {
			part(out, boundary, "name=\"" + p[0] + "\"\r\nContent-Type: text/plain; charset=UTF-8");
			out.write((p[1] == null ? "" : p[1]).getBytes(StandardCharsets.UTF_8));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			part(out, boundary, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream");
			out.write(Files.readAllBytes(f.getValue().toPath()));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}

	private static void part(ByteArrayOutputStream out, String boundary, String disposition) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
	}
}
