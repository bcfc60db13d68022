// Build step (JDK 17 single-file program, no deps): mirrors src/main/java into target/app-src, leaving out the
// files named in build/out-list.txt (one path a line, relative to src/main/java; '#' starts a comment).
// Those are the first commit's files that do not compile yet; the README says why each stays out.
// An optional fourth argument, a comma-separated list of such paths, builds them all the same (work in progress).
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class Sources {
  public static void main(String[] args) throws IOException {
    // Takes three required arguments: source root, output root and out-list file.
    Path src = Paths.get(args[0]), out = Paths.get(args[1]), list = Paths.get(args[2]);
    Set<String> skip = new HashSet<>();
    for (String line : Files.readAllLines(list)) {
      // Text after '#' is dropped and the rest trimmed, so blank and comment-only lines add
      // nothing.
      String s = line.replaceAll("#.*", "").trim();
      if (!s.isEmpty()) skip.add(s);
    }
    if (args.length > 3) for (String s : args[3].split(",")) skip.remove(s.trim());
    Set<Path> keep = new HashSet<>();
    try (Stream<Path> files = Files.walk(src)) {
      for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // Forward slashes let out-list entries match on Windows as well.
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (skip.contains(rel)) continue;
        Path target = out.resolve(rel);
        keep.add(target);
        // Identical files are not rewritten, which keeps their modification time.
        if (Files.exists(target) && Arrays.equals(Files.readAllBytes(target), Files.readAllBytes(f))) continue;
        Files.createDirectories(target.getParent());
        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // Deletes any output file not copied or confirmed in this run, such as one newly put on the
    // out-list; empty folders stay.
    if (Files.isDirectory(out)) try (Stream<Path> files = Files.walk(out)) {
      for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f)) Files.delete(f);
    }
    System.out.println("[Sources] " + keep.size() + " files built, " + skip.size() + " on the out-list");
  }
}
