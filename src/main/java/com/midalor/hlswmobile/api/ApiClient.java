/*
 * Sends one HTTP request to a fixed base URL plus the given resource path, then wraps the status
 * code and body text in an ApiResponse, which parses that text as JSON.
 */
package com.midalor.hlswmobile.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApiClient {

	public static ApiResponse sendRequest(
		HttpMethod method,
		String resource,
		String data
	)
		throws IOException
	{
		HttpURLConnection urlConnection = (HttpURLConnection)new URL(
				"http://api.example/v1/" + resource)
			.openConnection();

		// Set method
		urlConnection.setRequestMethod(method.toString());

		// Set Accepts header
		urlConnection.setRequestProperty("Accept", "application/json");

		// Disable caching
		urlConnection.setUseCaches(false);

		// Set timeout
		urlConnection.setReadTimeout(3000);

		// Write data
		if (data != null)
		{
			// Must be set before getOutputStream is called; the body is written in the platform
			// default charset.
			urlConnection.setDoOutput(true);

			OutputStreamWriter outputStreamWriter =
				new OutputStreamWriter(
					urlConnection.getOutputStream()
);
			outputStreamWriter.write(data);
			outputStreamWriter.flush();
		}

		// Read response
		int statusCode = 0;
		String content = null;
		try
		{
			// The code is read first, so a later failure in getInputStream still leaves the real
			// status in statusCode.
			statusCode = urlConnection.getResponseCode();
			content = NetUtils.readStream(
				urlConnection.getInputStream());
		}
		catch (FileNotFoundException e)
		{
			// getInputStream throws FileNotFoundException for error statuses such as 404, so the
			// error body is read instead.
			content = NetUtils.readStream(
				urlConnection.getErrorStream());
		}
		catch (IOException e)
		{
			// Other failures keep any status already read, or 0, with null content, which leaves
			// the response json null.
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return new ApiResponse(new ApiClient(), statusCode, content);
	}

}
