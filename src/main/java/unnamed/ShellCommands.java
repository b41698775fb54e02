/*
 * Starts rm -r on one path or mv between two through the given Runtime and returns the running
 * Process without waiting; the array form passes each path as one argument, without shell parsing.
 */
package unnamed;

import java.io.IOException;

public class ShellCommands {
  public final Runtime runtime;

  public ShellCommands(Runtime r) {
    runtime = r;
  }

  public final Process deleteFile(String path) throws IOException {
    String[] command;
    command = new String[3];
    command[0] = "rm";
    command[1] = "-r";
    command[2] = path;
    return runtime.exec(command);
  }

  public final Process moveFile(String from, String to) throws IOException {
    String[] command = new String[3];
    command[0] = "mv";
    command[1] = from;
    command[2] = to;
    return runtime.exec(command);
  }
}
