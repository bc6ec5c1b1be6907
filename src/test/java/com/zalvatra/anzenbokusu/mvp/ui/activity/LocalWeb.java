package com.zalvatra.anzenbokusu.mvp.ui.activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's web requests on this machine, so no test reaches the internet. Every reply
 * carries this machine's time as its Date (the app asks a web server's clock); a path a test gave
 * an answer for replies with it (as that server would), any other fails as an unreachable server.
 * The handler is JVM-wide and can be set only once.
 */
final class LocalWeb {
  private static final Map<String, String> answers = shared("answers");
  /** The thread each path was last asked on. */
  static final Map<String, Thread> askedOn = shared("askedOn");
  /** The form bodies posted, by path. */
  static final Map<String, String> posted = shared("posted");

  private LocalWeb() {
  }

  /**
   * One map for the whole JVM: the handler set by the first Robolectric sandbox also serves the tests of the
   * others (each sandbox loads this class again).
   */
  @SuppressWarnings("unchecked")
  private static <V> Map<String, V> shared(String name) {
    return (Map<String, V>) System.getProperties().computeIfAbsent("LocalWeb." + name, key -> new ConcurrentHashMap<>());
  }

  static void install() {
    try {
      URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL url) {
          return new Reply(url);
        }
      });
    } catch (Error alreadySet) {
      // set once per test run
    }
  }

  static void answer(String path, String body) {
    answers.put(path, body);
  }

  static void clear() {
    answers.clear();
    posted.clear();
    askedOn.clear();
  }

  private static final class Reply extends HttpURLConnection {
    private final ByteArrayOutputStream form = new ByteArrayOutputStream();

    Reply(URL url) {
      super(url);
      askedOn.put(url.getPath(), Thread.currentThread());
    }

    @Override
    public void connect() {
      connected = true;
    }

    @Override
    public long getDate() {
      return System.currentTimeMillis();
    }

    @Override
    public OutputStream getOutputStream() {
      return form;
    }

    @Override
    public InputStream getInputStream() throws IOException {
      posted.put(url.getPath(), form.toString("UTF-8"));
      String answer = answers.get(url.getPath());
      if (answer == null) {
        throw new ConnectException("no server for " + url + " on this machine");
      }
      return new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
      return false;
    }
  }
}
