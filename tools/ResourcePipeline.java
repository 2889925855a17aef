/*
 * Unpacks each AAR in build/aar-files into build/aar/<name>, copying its classes.jar into classes
 * or test-classes, and collects each AAR's resource folder and, when its R.txt is non-empty, its
 * manifest package. writePublic then pins resource numbers into a generated public.xml, and only
 * after that is aapt run over the app's and the libraries' resources. aapt writes R.java for the
 * app and for every extra package, plus resources.ap_. Finally a properties file in test-classes
 * points Robolectric at the manifest, that package and the app package.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by the pom before compiling): unpacks the AARs that Maven copied, puts their
 * classes on the class path, keeps the resource numbers of the code through public entries and
 * runs Debian's aapt to make R.java and the resource package that Robolectric loads.
 *
 * Usage: java tools/ResourcePipeline.java BUILD_DIR AAPT FRAMEWORK_RES_APK
 */
public class ResourcePipeline {
    /**
     * APP_PACKAGE becomes android_custom_package in the test config; APP_R_PACKAGES lead
     * --extra-packages, so aapt also writes an R class in each of these packages.
     */
    static final String APP_PACKAGE = "com.dallarel.app.troadon";
    static final String[] APP_R_PACKAGES = {"com.dallarel.app", "com.dallarel", "com.dallarel.activity", "com.dallarel.lib.base"};
    /**
     * Folder of R$<type>.java files whose int fields give the numbers to keep; list throws if it
     * is missing.
     */
    static final Path NUMBERED_R = Paths.get("src/main/java/com/dallarel/app/troadon");
    /**
     * Optional file of "type name number" lines; lines starting with # are ignored.
     */
    static final Path EXTRA_NUMBERS = Paths.get("src/main/resource-ids.txt");
    static final Path RES = Paths.get("src/main/res");
    static final Path ASSETS = Paths.get("src/main/assets");
    static final Path MANIFEST = Paths.get("src/main/AndroidManifest.xml");

    public static void main(String[] args) throws Exception {
        // Arguments in order: the build folder, the aapt binary, and the framework resource APK
        // passed to aapt with -I.
        Path build = Paths.get(args[0]);
        String aapt = args[1];
        String frameworkRes = args[2];
        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> libraryRes = new ArrayList<>();
        Set<String> libraryPackages = new TreeSet<>();
        Path aarFiles = build.resolve("aar-files");
        if (Files.isDirectory(aarFiles)) {
            for (Path aar : list(aarFiles)) {
                // For example foo-1.0.aar unpacks into build/aar/foo-1.0.
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path dir = build.resolve("aar").resolve(name);
                unzip(aar, dir);
                // For androidx.test archives only the classes are used, and they go to the test
                // class path; their resources and packages are skipped.
                boolean test = name.startsWith("androidx.test");
                Path jar = dir.resolve("classes.jar");
                if (Files.exists(jar)) {
                    unzip(jar, test ? testClasses : classes);
                }
                if (test) {
                    continue;
                }
                Path res = dir.resolve("res");
                if (Files.isDirectory(res) && list(res).size() > 0) {
                    libraryRes.add(res);
                }
                Path rtxt = dir.resolve("R.txt");
                // Only libraries with a non-empty R.txt get an R class in their own package; the
                // package is the first package="..." found in the library's manifest.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) {
                        libraryPackages.add(m.group(1));
                    }
                }
            }
        }

        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(RES)) {
            resDirs.add(RES);
        }
        resDirs.addAll(libraryRes);
        Path generatedRes = build.resolve("generated-res");
        // The generated folder joins resDirs only after writing, so item entries from an earlier
        // run's public.xml never count as definitions.
        writePublic(generatedRes.resolve("values/public.xml"), resDirs);
        resDirs.add(generatedRes);

        Path rJava = build.resolve("generated-sources/r");
        // Clearing the folder removes R.java files for packages that are no longer built.
        deleteTree(rJava);
        Files.createDirectories(rJava);
        Path apk = build.resolve("resources.ap_");
        // -m creates package folders under -J; --auto-add-overlay lets later -S folders add
        // resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", frameworkRes, "-J", rJava.toString(), "-F", apk.toString()));
        for (Path dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        if (Files.isDirectory(ASSETS)) {
            cmd.add("-A");
            cmd.add(ASSETS.toString());
        }
        List<String> extra = new ArrayList<>(Arrays.asList(APP_R_PACKAGES));
        extra.addAll(libraryPackages);
        cmd.add("--extra-packages");
        cmd.add(String.join(":", extra));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build and reports the full command.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + MANIFEST,
                "android_resource_apk=" + apk,
                "android_custom_package=" + APP_PACKAGE), StandardCharsets.UTF_8);
    }

    /**
     * Gives each defined resource that the numbered R files or resource-ids.txt name its number.
     * Public ids must also be declared in values, or aapt reports them undefined.
     */
    static void writePublic(Path out, List<Path> resDirs) throws IOException {
        // A TreeMap keyed "type/name" keeps public.xml sorted, and resource-ids.txt entries, read
        // later, replace numbers taken from the R files.
        Map<String, String> numbers = new TreeMap<>();
        // Matches lines such as "int app_name = 0x7f0a0001;"; int[] styleable arrays do not match
        // because "int" must be followed by whitespace.
        Pattern field = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (Path f : list(NUMBERED_R)) {
            String file = f.getFileName().toString();
            if (!file.startsWith("R$")) {
                continue;
            }
            // "R$string.java" gives the type "string".
            String type = file.substring(2, file.length() - 5);
            Matcher m = field.matcher(read(f));
            while (m.find()) {
                numbers.put(type + "/" + m.group(1), hex(m.group(2)));
            }
        }
        if (Files.exists(EXTRA_NUMBERS)) {
            for (String line : Files.readAllLines(EXTRA_NUMBERS, StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 3 && !line.startsWith("#")) {
                    numbers.put(parts[0] + "/" + parts[1], hex(parts[2]));
                }
            }
        }
        Map<String, String> defined = new HashMap<>();
        for (Path dir : resDirs) {
            collectDefined(dir, defined);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : numbers.entrySet()) {
            // The stored value is the name as written, so a style keyed style/Theme_App is emitted
            // as Theme.App.
            String name = defined.get(e.getKey());
            if (name != null) {
                String[] tn = {e.getKey().split("/")[0], name};
                if (tn[0].equals("id")) {
                    sb.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
                }
                sb.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
                        .append("\" id=\"").append(e.getValue()).append("\"/>\n");
            }
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * string-array precedes string in the alternation so that the longer tag wins; group 2 holds
     * the tag's attributes.
     */
    static final Pattern VALUE = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|plurals|drawable|item|declare-styleable)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    static void collectDefined(Path resDir, Map<String, String> defined) throws IOException {
        for (Path typeDir : list(resDir)) {
            // The type is the folder name before its first dash: drawable-hdpi gives drawable, and
            // values-zh gives values.
            String type = typeDir.getFileName().toString().split("-")[0];
            for (Path f : list(typeDir)) {
                String text = read(f);
                Matcher ids = NEW_ID.matcher(text);
                while (ids.find()) {
                    // Each @+id in any file defines an id; duplicates simply overwrite with the
                    // same name.
                    defined.put("id/" + ids.group(1), ids.group(1));
                }
                if (!type.equals("values")) {
                    // A file resource is named up to its first dot, so icon.9.png defines
                    // drawable/icon.
                    String file = f.getFileName().toString().replaceFirst("\\..*$", "");
                    defined.put(type + "/" + file, file);
                    continue;
                }
                Matcher m = VALUE.matcher(text);
                while (m.find()) {
                    Matcher name = NAME.matcher(m.group(2));
                    if (!name.find()) {
                        continue;
                    }
                    String tag = m.group(1);
                    // string-array and integer-array both map to the array type, as in R.
                    String kind = tag.endsWith("array") ? "array" : tag;
                    if (tag.equals("item")) {
                        Matcher t = TYPE.matcher(m.group(2));
                        if (!t.find()) {
                            continue;
                        }
                        kind = t.group(1);
                    }
                    // Styleables are checked only after item handling and are never given a public
                    // number.
                    if (tag.equals("declare-styleable")) {
                        continue;
                    }
                    // Dots become underscores in the key to match R field names.
                    defined.put(kind + "/" + name.group(1).replace('.', '_'), name.group(1));
                }
            }
        }
    }

    static String hex(String number) {
        // Numbers are normalised to eight hex digits: "2131230720" and "0x7F080000" both give
        // "0x7f080000".
        long v = number.startsWith("0x") ? Long.parseLong(number.substring(2), 16) : Long.parseLong(number);
        return String.format("0x%08x", v);
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting makes the AAR order, and with it the -S order, the same on every run.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries that resolve outside dest, and everything under META-INF, are skipped.
                Path target = dest.resolve(e.getName()).normalize();
                if (!target.startsWith(dest) || e.getName().startsWith("META-INF")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    // REPLACE_EXISTING lets a rerun, or a later archive holding the same path,
                    // overwrite files.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order deletes children before their folders, because Files.delete fails
                // on a non-empty directory.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }
}
