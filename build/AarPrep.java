// AarPrep: AAR dependencies and Android resources for a plain Maven + Robolectric build.
// Run by exec-maven-plugin at generate-sources:  java build/AarPrep.java key=value ...
//  1. Unpacks classes.jar (and libs/*.jar) of every .aar in aars= into classes= (target/classes: on the compile and test
//     class path). Files it unpacked are listed in META-INF/aarprep.files and removed again before the next unpack.
//  2. Copies each AAR's res/ to work=/<aar>/res, rewritten for Debian's aapt v1 (see fixRes).
//  3. Runs aapt once over the app's res and all AAR res: R.java for the app package and for every AAR package whose
//     R.txt is not empty (--extra-packages), and the resources apk (apk=) that Robolectric loads.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Splits each argument at its first '=', so a value may itself contain '=' and a repeated key
    // keeps its last value; an argument with no '=' throws StringIndexOutOfBoundsException.
    for (String s : args) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    // aars, classes, work, gen, apk and res are required: a missing key passes null to Paths.get,
    // which throws before any file is touched.
    Path aarDir = Paths.get(o.get("aars")), classes = Paths.get(o.get("classes")), work = Paths.get(o.get("work"));
    Path gen = Paths.get(o.get("gen")), apk = Paths.get(o.get("apk")), appRes = Paths.get(o.get("res"));
    String aapt = o.getOrDefault("aapt", "aapt"), framework = o.get("framework");
    int maxApi = Integer.parseInt(o.getOrDefault("maxApi", "29")); // API level of framework-res.apk
    // Stops when the framework apk is not a regular file, or when no aapt= was given and
    // /usr/bin/aapt is not executable.
    if (!Files.isRegularFile(Paths.get(framework)) || !Files.isExecutable(Paths.get("/usr/bin/aapt")) && !o.containsKey("aapt"))
      throw new IllegalStateException("needs Debian's aapt and " + framework + ": apt-get install -y aapt android-framework-res");

    List<Path> aars;
    // Only the top level of aars= is listed; sorting keeps the stamp key and the -S order the same
    // on every run.
    try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }

    // Up to date? Same AAR set (names carry versions) and nothing newer than the apk.
    Path stamp = classes.resolve("META-INF/aarprep.stamp"), unpacked = classes.resolve("META-INF/aarprep.files");
    StringBuilder key = new StringBuilder();
    // One line per AAR with file name and byte size, e.g. "lib.aar 40960"; a replaced AAR that
    // keeps its name is noticed only when its size changes.
    for (Path p : aars) key.append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
    // The time check below runs only when the apk exists and the stamp matches exactly; any other
    // case rebuilds.
    if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(key.toString())) {
      List<Path> inputs = new ArrayList<>(List.of(Paths.get(o.get("manifest"))));
      if (o.containsKey("tool")) inputs.add(Paths.get(o.get("tool")));
      // The walk also yields appRes and its subfolders, so adding or deleting a resource file,
      // which updates its folder's time, counts as a newer input.
      try (Stream<Path> s = Files.walk(appRes)) { s.forEach(inputs::add); }
      if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) try (Stream<Path> s = Files.walk(Paths.get(o.get("assets")))) { s.forEach(inputs::add); }
      long built = Files.getLastModifiedTime(apk).toMillis(), newest = 0;
      // Every input must be strictly older: one with the same millisecond as the apk triggers a
      // rebuild.
      for (Path p : inputs) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
      if (newest < built) { System.out.println("[AarPrep] up to date"); return; }
    }
    // Deletes only the files recorded by the last successful run, as paths relative to classes, so
    // classes the compiler wrote there stay.
    if (Files.exists(unpacked)) for (String f : Files.readAllLines(unpacked)) Files.deleteIfExists(classes.resolve(f));
    // Starting work and gen empty keeps the res and R.java of AARs removed from aars= out of this
    // run.
    deleteTree(work); deleteTree(gen);

    // fw holds the attr names framework-res defines; missing gathers, across all AARs, the
    // android: attrs it lacks; pkgs stays sorted and unique for --extra-packages.
    Set<String> fw = frameworkAttrs(aapt, framework), missing = new TreeSet<>(), pkgs = new TreeSet<>();
    List<String> resDirs = new ArrayList<>(), files = new ArrayList<>();
    Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\""), apiQualifier = Pattern.compile("-v(\\d+)(-|$)");
    for (Path aar : aars) {
      // One res folder per AAR, named after its file, e.g. lib.aar gives work/lib/res.
      Path res = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")).resolve("res");
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // [^/]+ takes only jars directly inside libs/, not those in its subfolders.
          if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
            unpackJar(z.getInputStream(e), classes, files);
          } else if (n.equals("AndroidManifest.xml")) {
            Matcher m = pkgAttr.matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            ZipEntry rtxt = z.getEntry("R.txt"); // empty R.txt: the library's code has no R class to link against
            // A manifest without a package attribute adds nothing, while an AAR with no R.txt at
            // all still gets its R.
            if (m.find() && (rtxt == null || rtxt.getSize() != 0)) pkgs.add(m.group(1));
          } else if (n.startsWith("res/") && n.indexOf('/', 4) > 0) {
            // Only the folder name is tested, e.g. values-v31 gives 31 and is dropped with maxApi
            // 29, while drawable-v26-night is kept.
            Matcher v = apiQualifier.matcher(n.substring(4, n.indexOf('/', 4)));
            if (v.find() && Integer.parseInt(v.group(1)) > maxApi) continue; // needs a newer framework-res
            Path out = res.resolve(n.substring(4));
            Files.createDirectories(out.getParent());
            Files.write(out, z.getInputStream(e).readAllBytes());
          }
        }
      }
      // An AAR with no res entries gets no folder and no -S.
      if (Files.isDirectory(res)) { fixRes(res, fw, missing); resDirs.add(res.toString()); }
    }
    if (!missing.isEmpty()) { // android:X unknown to framework-res, declared as local attr android_X: same R field names
      Path values = work.resolve("_compat/res/values");
      Files.createDirectories(values);
      StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      // For example, a missing android:x becomes attr android_x with this broad format, so
      // whatever value type a style gives it is accepted.
      for (String x : missing) b.append("  <attr name=\"android_").append(x)
          .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
      Files.writeString(values.resolve("attrs.xml"), b.append("</resources>\n"));
      // Added after every AAR folder, so it is the last -S.
      resDirs.add(work.resolve("_compat/res").toString());
    }
    // package= must be given, since removing null from this naturally ordered TreeSet throws
    // NullPointerException; the app's R comes from the manifest, so its package is not listed
    // twice.
    pkgs.remove(o.get("package"));

    Files.createDirectories(gen); Files.createDirectories(apk.getParent());
    // -f overwrites, -m writes R.java under package folders in gen, and --auto-add-overlay accepts
    // resources found only in a later -S folder; the first -S wins on a clash, so the app's res
    // overrides AAR resources.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", o.get("manifest"), "-I", framework, "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    // For example, packages a.b and c.d become "a.b:c.d", and each gets its own R.java.
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    System.out.println("[AarPrep] " + aars.size() + " AARs, " + resDirs.size() + " res folders, " + pkgs.size() + " extra R packages");
    int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
    // Exiting before the stamp is written makes the next run rebuild everything.
    if (rc != 0) { System.err.println("[AarPrep] aapt failed: " + String.join(" ", cmd)); System.exit(rc); }
    Files.createDirectories(stamp.getParent());
    // The unpacked list is saved before the stamp, and both only after aapt succeeded.
    Files.write(unpacked, files);
    Files.writeString(stamp, key);
  }

  /**
   * Copies each file entry of the jar stream to dest, skipping folders, the jar manifest and
   * module-info.class, and appends each name to files; a class found in two jars ends up as the
   * later jar's copy.
   */
  static void unpackJar(InputStream in, Path dest, List<String> files) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
      Path out = dest.resolve(n).normalize();
      // Normalizing and then checking the prefix drops entries such as "../x" that would land
      // outside dest.
      if (!out.startsWith(dest)) continue;
      Files.createDirectories(out.getParent());
      // Files.copy reads the ZipInputStream only to the end of the current entry.
      Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      files.add(n);
    }
  }

  static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
    // Collects attr names from the "spec resource 0x... android:attr/NAME" lines of aapt's
    // resource dump, with stderr merged into the same stream.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    // The output is read fully before waitFor, so a full pipe cannot stall aapt.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> s = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)").matcher(out);
    while (m.find()) s.add(m.group(1));
    // An empty set stops the build, whatever aapt's exit code was.
    if (s.isEmpty()) throw new IllegalStateException("no android attrs found in " + framework);
    return s;
  }

  // Rewrites aapt2-era AAR resources so that aapt v1 with an API 29 framework-res accepts them.
  static void fixRes(Path res, Set<String> fw, Set<String> missing) throws IOException {
    List<Path> xml;
    try (Stream<Path> s = Files.walk(res)) { xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    Map<String, String> macros = new HashMap<>();
    // Macros from all files are gathered first, so @macro/x in one file finds a definition in
    // another; a name defined twice keeps the last one in walk order.
    for (Path p : xml) { Matcher m = macro.matcher(Files.readString(p)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
    Set<String> declaredIds = new HashSet<>(), usedIds = new TreeSet<>();
    for (Path p : xml) {
      // t stays as read, so only changed files are written back.
      String t = Files.readString(p), u = t;
      // <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
      u = u.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
      // <macro> (aapt2 only): inline @macro/x, drop the definitions
      u = macro.matcher(u).replaceAll("");
      // An unknown macro name is left as written, and quoteReplacement keeps '$' and '\' in a
      // value literal.
      u = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(u)
          .replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      // <attr format=".." name="android:x"/> in a styleable: aapt v1 takes that as a second definition
      u = u.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
      // android:x newer than framework-res: styleable entry -> local attr android_x; style items and XML attributes dropped
      u = Pattern.compile("<attr name=\"android:([A-Za-z0-9_]+)\"([^>]*?)/>").matcher(u).replaceAll(r -> {
        // A known attr returns the match unchanged, quoted because the function's result is read
        // as a replacement string.
        if (fw.contains(r.group(1))) return Matcher.quoteReplacement(r.group());
        missing.add(r.group(1));
        return "<attr name=\"android_" + r.group(1) + "\"/>";
      });
      // Leading whitespace goes with a dropped item so no blank line remains; only items with
      // plain text content match.
      u = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>").matcher(u)
          .replaceAll(r -> fw.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
      // Whitespace must come right before "android:", so xmlns:android declarations are never
      // removed.
      u = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(u)
          .replaceAll(r -> fw.contains(r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
      // <dimen>30%</dimen> (aapt2 allows fractions there)
      u = u.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      if (!u.equals(t)) Files.writeString(p, u);
      // Ids are read after the rewrite, so the id shorthand counts too, with name and type in
      // either order.
      Matcher d = Pattern.compile("<item (?:type=\"id\" name=\"([^\"]+)\"|name=\"([^\"]+)\" type=\"id\")").matcher(u);
      while (d.find()) declaredIds.add(d.group(1) != null ? d.group(1) : d.group(2));
      Matcher i = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)").matcher(u);
      while (i.find()) usedIds.add(i.group(1));
    }
    // aapt v1 knows @id/x only after it met @+id/x (aapt2 allows forward references): declare all ids up front
    usedIds.removeAll(declaredIds);
    // For example, a layout using @+id/title with no id item for title gets one in
    // values/aarprep_ids.xml, sorted by name.
    if (!usedIds.isEmpty()) {
      StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : usedIds) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      // The AAR may have had no values folder.
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aarprep_ids.xml"), b.append("</resources>\n"));
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes children before their folder, so each folder is empty when its turn
    // comes; a missing path returns at once.
    try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
  }
}
