package com.zalvatra.anzenbokusu.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import unnamed.Logger;

/**
 * Runs shell commands, as root through su when asked. A root command is only run when
 * RootUtils finds root on the device; otherwise it fails without starting a process.
 */
public class CommandUtils {

  public static class CommandResult {
    /** Exit code, -1 when the command could not run. */
    public int result;
    public String successMsg;
    public String errorMsg;

    public CommandResult(int result, String successMsg, String errorMsg) {
      this.result = result;
      this.successMsg = successMsg;
      this.errorMsg = errorMsg;
    }
  }

  /** Whether su is usable: root is present and a trivial root command exits 0. */
  public static boolean checkRootPermission() {
    return execute("echo root", true).result == 0;
  }

  public static boolean isBuildTagsOk() {
    return checkRootPermission();
  }

  public static CommandResult execute(String command, boolean isRoot) {
    if (command == null || command.isEmpty()) {
      return new CommandResult(-1, null, "empty command");
    }
    if (isRoot && !RootUtils.isDeviceRooted()) {
      return new CommandResult(-1, null, "root unavailable");
    }
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
      DataOutputStream os = new DataOutputStream(process.getOutputStream());
      os.write(command.getBytes());
      os.writeBytes("\nexit\n");
      os.flush();
      os.close();
      final Process p = process;
      final String[] err = new String[1];
      Thread errReader = new Thread(() -> err[0] = readAll(p.getErrorStream()));
      errReader.start();
      String out = readAll(process.getInputStream());
      int code = process.waitFor();
      errReader.join();
      return new CommandResult(code, out, err[0]);
    } catch (Exception e) {
      Logger.e("execute failed: " + e);
      return new CommandResult(-1, null, e.toString());
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  private static String readAll(InputStream in) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int n;
      while ((n = in.read(buf)) != -1) {
        bos.write(buf, 0, n);
      }
      return bos.toString().trim();
    } catch (Exception e) {
      return null;
    }
  }
}
