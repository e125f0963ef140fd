/*
 * Downloads a URL into a directory with resume support, and posts forms, both over
 * HttpURLConnection with a 10 s connect timeout and a 20 s read timeout. A download writes into
 * name plus ".dsdl", continues that file with a Range request when bytes are already there, and
 * renames it to name when it is complete. Progress, the server ETag, errors and cancellation go
 * through the optional ProgressListener. downloadWithRetry is the entry point: downloadFile
 * returns false only when a stored ETag differs from the server's, and the retry then drops the
 * ETag so that the partial file is fetched again from scratch.
 */
package com.fendedex.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HttpClient {
  private static final Logger log = LoggerFactory.getLogger(HttpClient.class);

  protected static void downloadWithRetry(String url, String dir, String name, String fileEtag,
      ProgressListener listener) {
    if (!downloadFile(url, dir, name, fileEtag, listener)) {
      log.warn("etag fail delete etag:{}", fileEtag);
      // A null ETag makes downloadFile delete the leftover .dsdl file, so the second attempt
      // starts from byte zero.
      fileEtag = null;
      downloadFile(url, dir, name, fileEtag, listener);
    }
  }

  private static boolean downloadFile(String url, String dir, String name, String etag,
      ProgressListener listener) {
    log.info("file size start load");
    File file = new File(dir);
    if (!file.exists()) {
      file.mkdirs();
    }
    // When dir names an existing file that is not a directory, the error is reported and true is
    // returned, so downloadWithRetry does not retry.
    if (!file.isDirectory()) {
      if (listener != null) {
        listener.onError(new RuntimeException("file exist"));
      }
      return true;
    }
    // partial download target, renamed to the final name once complete
    File newFile = new File(dir, name + ".dsdl");
    log.info("file size download file to:{}", newFile);
    RandomAccessFile stream = null;
    HttpURLConnection conn = null;
    InputStream in = null;
    try {
      log.debug(url);
      // Without a known ETag, a leftover partial file cannot be checked against the server, so it
      // is discarded.
      if (newFile.exists() && etag == null) {
        newFile.delete();
        etag = null;
      }
      if (!newFile.exists()) {
        newFile.createNewFile();
      }
      stream = new RandomAccessFile(newFile, "rw");
      URL downloadURL = new URL(url);
      // The bytes already on disk become the resume offset, which is zero for a new file.
      long readCount = stream.length();
      if (listener != null) {
        // Each cancellation check returns true so that downloadWithRetry does not start a second
        // attempt.
        if (listener.isCancelled()) {
          return true;
        }
        listener.onProgress(0, 0, 1, false);
      }
      conn = (HttpURLConnection) downloadURL.openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(20000);
      if (listener != null && listener.isCancelled()) {
        return true;
      }
      // Example: 1000 bytes on disk send "bytes=1000-", and writing continues at offset 1000.
      if (readCount > 0) {
        stream.seek(stream.length());
        conn.setRequestProperty("RANGE", "bytes=" + readCount + "-");
        log.info("file size restart with size:{}", readCount);
      }
      // Reading a header sends the request, so the Range property has to be set before this line.
      String serverEtag = conn.getHeaderField("ETag");
      if (listener != null && TextValidator.isNotBlank(serverEtag)) {
        if (listener.isCancelled()) {
          return true;
        }
        listener.onEtag(serverEtag);
      }
      int response = conn.getResponseCode();
      // Any status other than 200 or 206 is reported to a listener as an error.
      if (response != 200 && response != 206) {
        log.warn("file size respone code is error:{}", response);
        if (listener != null) {
          if (listener.isCancelled()) {
            return true;
          }
          listener.onError(new RuntimeException());
          return true;
        }
      } else if (response == 301 || response == 302 || response == 303 || response == 307) {
        String newUri = conn.getHeaderField("Location");
        URI requestUri = new URI(url);
        String newUrl = requestUri.resolve(newUri).toString();
        boolean result = downloadFile(newUrl, dir, name, serverEtag, listener);
        if (!result) {
          return downloadFile(url, dir, name, null, listener);
        } else {
          return true;
        }
      }
      if (response == 200 && readCount > 0) {
        // the server ignored the range and sends the whole file: start the partial file again
        stream.setLength(0);
        readCount = 0;
      }
      // a partial file is only resumed when the server's ETag matches the stored one
      if (readCount == 0 || (etag == null || etag.equals(serverEtag))) {
        // Content-Length counts only the bytes sent in this response, so the resume offset is
        // added: 500 bytes after 1000 on disk give a total of 1500, and an unknown length reads as
        // -1.
        long size = conn.getContentLength();
        size += readCount;
        log.info("file size:{} header:{}", size, conn.getHeaderFields());
        in = conn.getInputStream();
        byte[] buffer = new byte[8192];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
          stream.write(buffer, 0, len);
          readCount += len;
          if (listener != null) {
            if (listener.isCancelled()) {
              return true;
            }
            // Stage 2 is reported after each chunk of up to 8192 bytes.
            listener.onProgress(readCount, size, 2, false);
          }
        }
        if (listener != null) {
          if (listener.isCancelled()) {
            return true;
          }
          log.info("file size success:{} size is:{}", stream.length(), size);
          listener.onProgress(readCount, size, 3, false);
        }
        // A file already under the final name is replaced by the completed download.
        File endFile = new File(dir, name);
        if (endFile.exists()) {
          endFile.delete();
        }
        newFile.renameTo(endFile);
        if (listener != null) {
          // Stage 3 is reported twice: first with the last flag false before the rename, then with
          // it true after the rename.
          listener.onProgress(readCount, size, 3, true);
        }
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      // The error is logged and passed to the listener, then true is returned so that no retry
      // happens.
      log.warn("Exception", e);
      if (listener != null) {
        if (listener.isCancelled()) {
          return true;
        }
        listener.onError(e);
      }
    } finally {
      // A failure while closing is only logged and does not change the result.
      try {
        if (in != null) {
          in.close();
        }
        if (conn != null) {
          conn.disconnect();
        }
        if (stream != null) {
          stream.close();
        }
      } catch (Exception e) {
        log.warn("Exception", e);
      }
    }
    return true;
  }

  /**
   * Reads the stream to its end into memory and decodes all the bytes at once, so a multi-byte
   * character split across two reads stays intact.
   */
  private static String readStream(InputStream inStream, String encoding) throws IOException {
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int len = -1;
    while ((len = inStream.read(buffer)) != -1) {
      outSteam.write(buffer, 0, len);
    }
    return new String(outSteam.toByteArray(), encoding);
  }

  /**
   * Joins param as key=value pairs with "&" in list order, URL-encoding only the values in UTF-8,
   * so [a=1, b=x y] becomes a=1&b=x+y. Returns the UTF-8 response body on status 200, and null on
   * any other status or on an exception.
   */
  public static String postForm(String url, List<Map.Entry<String, String>> param) {
    try {
      log.debug(url);
      byte[] data = null;
      if (param != null && param.size() > 0) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : param) {
          if (sb.length() > 0) {
            sb.append("&");
          }
          sb.append(entry.getKey()).append("=")
              .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        data = sb.toString().getBytes();
      }
      log.info("url:{} {}", url, (data != null ? new String(data) : "null"));
      URL postUrl = new URL(url);
      HttpURLConnection conn = null;
      OutputStream out = null;
      InputStream in = null;
      try {
        conn = (HttpURLConnection) postUrl.openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setReadTimeout(20000);
        // With no parameters nothing is written, and the POST is sent without a body.
        if (data != null) {
          conn.setDoOutput(true);
          out = conn.getOutputStream();
          out.write(data);
        }
        if (conn.getResponseCode() == 200) {
          in = conn.getInputStream();
          String response = readStream(in, "UTF-8");
          log.debug(response);
          return response;
        }
      } finally {
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
        if (conn != null) {
          conn.disconnect();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
