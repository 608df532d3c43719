// Build step run by Maven (antrun) in generate-sources: unpacks the AAR libraries, puts their classes on the class
// path, compiles and links the resources with aapt2 and writes the R classes and Robolectric's test_config.properties.
// Usage: java build/AndroidResources.java main <target dir> <app packages, comma-separated>
//        java build/AndroidResources.java test <target dir>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Absolute path of the aapt2 binary that run starts for every compile and link step.
     */
    static final String AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2";

    /**
     * Only the exact mode "test" selects test mode, which unpacks the AARs from aars-test into
     * test-classes and stops there. Main mode unpacks aars into classes, compiles and links the
     * resources, and writes the R sources and the Robolectric config; only main mode reads
     * args[2].
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[1]);
        boolean test = args[0].equals("test");
        Path aars = target.resolve(test ? "aars-test" : "aars");
        Path unpacked = target.resolve("aar");
        Path classes = target.resolve(test ? "test-classes" : "classes");
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : files) libs.add(aar);
        }
        // Sorting by file name makes the run repeatable: when two jars hold the same class, the
        // later name wins, and the -R inputs reach the link in this order.
        Collections.sort(libs);
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : libs) {
            // Each library gets its own folder, e.g. core-1.2.aar unpacks into aar/core-1.2; files
            // from an earlier run are overwritten but never removed.
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            for (Path jar : jars(dir)) unzip(jar, classes);
            libDirs.add(dir);
        }
        if (test) return;

        Path compiled = target.resolve("aapt2");
        Files.createDirectories(compiled);
        // The manifest path is relative to the working directory, so the step must run from the
        // project root.
        List<String> link = new ArrayList<>(List.of(AAPT2, "link", "-I", target.resolve("android-all-12.jar").toString(),
                "--manifest", "src/main/AndroidManifest.xml", "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", "21", "--target-sdk-version", "34"));
        for (Path dir : libDirs) {
            if (!Files.isDirectory(dir.resolve("res"))) continue;
            Path zip = compiled.resolve(dir.getFileName() + ".zip");
            run(AAPT2, "compile", "--dir", dir.resolve("res").toString(), "-o", zip.toString());
            link.addAll(List.of("-R", zip.toString()));
        }
        Path app = compiled.resolve("app.zip");
        Files.deleteIfExists(app);
        // App resources are passed after every library; with aapt2's overlay rule, where the last
        // conflicting -R wins, app values override library ones.
        run(AAPT2, "compile", "--dir", "src/main/res", "-o", app.toString());
        link.addAll(List.of("-R", app.toString()));
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("R.txt");
        Path apk = target.resolve("resources.ap_");
        // aapt2 wants the extra packages separated by colons, e.g. a.b,c.d becomes a.b:c.d.
        link.addAll(List.of("--java", gen.toString(), "--extra-packages", args[2].replace(',', ':'), "--output-text-symbols",
                symbols.toString(), "-o", apk.toString()));
        run(link.toArray(new String[0]));

        // A slim R per library package: the names from the library's own R.txt with the linked ids.
        Map<String, String> linked = new HashMap<>();
        // Final ids indexed by "type name", e.g. "string title" maps to the whole R.txt line.
        for (String line : Files.readAllLines(symbols)) linked.put(key(line), line);
        // The set starts with the app packages, so a library that shares one of them gets no
        // second R. Of two libraries with the same package, only the first in sort order is
        // written.
        Set<String> written = new HashSet<>(Arrays.asList(args[2].split(",")));
        for (Path dir : libDirs) {
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg == null || !written.add(pkg)) continue;
            writeR(gen, pkg, Files.readAllLines(rtxt), linked);
        }

        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths let tests find the manifest and the resource apk from any working
        // directory. The custom package is the first app package given.
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath()
                + "\nandroid_custom_package=" + args[2].split(",")[0] + "\n");
    }

    /**
     * Turns an R.txt line into its type and name. "int string title 0x7f0e0001" gives "string
     * title", and "int[] styleable Box { 0x7f010000 }" gives "styleable Box". A line of fewer than
     * three words is its own key.
     */
    static String key(String line) {
        String[] p = line.split(" ");
        return p.length < 3 ? line : p[1] + " " + p[2];
    }

    /**
     * Writes an R.java for pkg that holds only the names in the library's R.txt, each with the
     * value the link gave it. Library code therefore sees the app's ids. Names that the link
     * dropped are skipped, and the TreeMap orders the nested classes by type.
     */
    static void writeR(Path gen, String pkg, List<String> names, Map<String, String> linked) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : names) {
            String value = linked.get(key(line));
            if (value == null) continue;
            // The limit of four keeps an array value whole even though it contains spaces. For
            // "int[] styleable Box { 0x1, 0x2 }", p[3] is "{ 0x1, 0x2 }"; its braces are stripped
            // and added back as a Java initialiser.
            String[] p = value.split(" ", 4);
            types.computeIfAbsent(p[1], t -> new StringBuilder()).append("    public static ")
                    .append(p[0].equals("int[]") ? "int[] " : "int ").append(p[2]).append(" = ")
                    .append(p[0].equals("int[]") ? "{ " + p[3].replaceAll("[{}]", "").trim() + " }" : p[3]).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> out.append("  public static final class ").append(type).append(" {\n")
                .append(body).append("  }\n"));
        out.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out);
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." anywhere in the manifest text wins; the text is matched, not
        // parsed as XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path jar : files) jars.add(jar);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Names that normalise to a path outside dest are skipped. Directory entries are
                // skipped because each file creates its own parents. META-INF/versions is dropped,
                // so only base class versions are copied.
                if (!out.startsWith(dest) || e.isDirectory() || e.getName().startsWith("META-INF/versions")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(String... command) throws IOException, InterruptedException {
        // aapt2 writes to this process's streams, so its messages appear in the build output. Any
        // non-zero exit aborts the step with the full command in the message.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", command));
    }
}
