// Build step that the pom runs (exec-maven-plugin, generate-sources) with the JDK's single-file launcher:
//   java build/Aapt.java TARGET_DIR ANDROID_ALL_JAR
// Plain Maven puts no AAR on a classpath, and Debian's aapt (v1) reads neither today's library resources
// nor framework names newer than API 29. This step
//  - unpacks each resolved AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
//    target/test-classes),
//  - copies the libraries' res/ into target/aar-res, rewritten into a form aapt v1 accepts,
//  - builds target/shim.apk: package "android" with the framework names that android-all has and
//    framework-res.apk lacks, at android-all's ids,
//  - runs aapt for com.garvirix.R and target/res.apk; each library's R extends com.garvirix.R,
//  - writes com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Aapt {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path base = target.getParent();
        List<String> main = list(target.resolve("aars-main.txt"));
        List<String> all = list(target.resolve("aars-all.txt"));
        Path libRes = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Map<String, String> macros = new HashMap<>();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // If the .done marker exists, the unzip, copy and rewrite steps are skipped, but the loop
        // over the AARs still runs, because resDirs and packages feed the aapt call and the
        // library R classes on every run.
        boolean unpacked = Files.exists(libRes.resolve(".done"));
        for (String aar : all) {
            boolean isMain = main.contains(aar);
            // Each AAR's resources go under aar-res/<AAR file name>/res, so the directory is keyed
            // by the file name alone, not the full path.
            Path res = libRes.resolve(Paths.get(aar).getFileName().toString());
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Jars from AARs listed only in aars-all.txt and not in aars-main.txt land in
                    // test-classes, so they reach the test classpath but not the main one.
                    if (!unpacked && (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar"))) {
                        unjar(zip.getInputStream(e), target.resolve(isMain ? "classes" : "test-classes"));
                    } else if (isMain && name.startsWith("res/")) {
                        if (!unpacked) copy(zip.getInputStream(e), res.resolve(name));
                        // The list grows in the order the AARs appear in aars-all.txt, and the
                        // contains check keeps one entry per AAR although every res/ entry reaches
                        // this line.
                        if (!resDirs.contains(res.resolve("res").toString())) resDirs.add(res.resolve("res").toString());
                    } else if (isMain && name.equals("R.txt") && e.getSize() > 0) {
                        String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        if (!unpacked) {
            // Macro definitions are gathered from every file in a first pass, before any file is
            // rewritten, because a @macro/ reference can sit in a different file than its
            // definition; a later definition of the same name replaces an earlier one.
            List<Path> xmls = new ArrayList<>();
            try (var walk = Files.walk(libRes)) { walk.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
            for (Path p : xmls) {
                Matcher m = MACRO.matcher(read(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            // A file counts as a layout when its parent directory name starts with "layout", so
            // both res/layout/a.xml and res/layout-land/a.xml get the @+id/ rewrite.
            for (Path p : xmls) Files.writeString(p, rewrite(read(p), macros, p.getParent().getFileName().toString().startsWith("layout")));
            // The marker is created only after every file has been rewritten, so a run that fails
            // midway copies the originals again next time (copy replaces existing files) and
            // rewrites them afresh.
            Files.createFile(libRes.resolve(".done"));
        }

        Path shim = shim(target, Paths.get(args[1]));
        Files.createDirectories(gen);
        // -m with -J writes R.java into gen, and -F writes the resource package that
        // test_config.properties later names. The shim is passed to -I before framework-res.apk,
        // and the app's own res directory is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-J", gen.toString(),
                "-F", target.resolve("res.apk").toString(), "-I", shim.toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // The library directories follow the app's res in the order collected above.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        run(cmd);

        // Each library's R is a subclass of the app's, so its code finds the merged ids by inheritance.
        Path appR = gen.resolve("com/garvirix/R.java");
        // Dropping final from the nested classes is what lets each library's nested R classes
        // extend them.
        String r = read(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        // The pattern matches only the nested classes, since the outer class is still declared
        // "public final class R".
        Matcher types = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder inner = new StringBuilder();
        // For example "public static class id" yields "    public static class id extends
        // com.garvirix.R.id {}", so a library's R.id.x resolves to the app's merged id by
        // inheritance.
        while (types.find()) inner.append("    public static class ").append(types.group(1))
                .append(" extends com.garvirix.R.").append(types.group(1)).append(" {}\n");
        // The app's own package is removed so its generated R.java is not overwritten by the
        // subclass form.
        packages.remove("com.garvirix");
        for (String pkg : packages) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "package " + pkg + ";\n\npublic final class R {\n" + inner + "}\n");
        }

        // The properties file is written under test-classes so that it sits on the test classpath.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("res.apk") + "\nandroid_custom_package=com.garvirix\n");
    }

    /** Rewrites a library's resource file into what aapt v1 accepts. */
    static String rewrite(String xml, Map<String, String> macros, boolean layout) {
        // Definitions were already collected in main, so they are dropped before references are
        // replaced.
        xml = MACRO.matcher(xml).replaceAll("");
        // Up to five passes let a macro whose body names another macro resolve through five
        // levels, e.g. @macro/a to @macro/b to its value; an unknown name is left as written, so
        // the limit also ends the loop when a reference never resolves.
        for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(xml);
            // quoteReplacement keeps $ and \ in a macro body literal instead of treating them as
            // group references.
            xml = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        }
        // <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A format is removed from attrs in the android: namespace, whether it is written before
        // the name (this line) or after it (next line).
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // A dimen whose value ends in %, such as <dimen name="w">50%</dimen>, becomes an item with
        // format fraction.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // In layouts, @id/ becomes @+id/ so that an id referenced before it is declared is still
        // created.
        if (layout) xml = xml.replaceAll("\"@id/", "\"@+id/");
        return xml;
    }

    /** Package "android" holding the names android-all's android.R has and framework-res.apk lacks. */
    static Path shim(Path target, Path androidAll) throws Exception {
        Path apk = target.resolve("shim.apk");
        // The shim is built once; shim.apk has to be deleted to rebuild it.
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        // Lines of the dump such as "spec resource 0x... android:attr/name:" yield keys in the
        // form "attr/name".
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+):").matcher(output(List.of("aapt", "dump", "resources", FRAMEWORK)));
        while (m.find()) known.add(m.group(1));
        StringBuilder values = new StringBuilder("<resources>\n");
        StringBuilder publics = new StringBuilder();
        // A null parent loader makes android.R load only from android-all and not from the
        // classpath running this step; forName with false does not run static initializers.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool")) {
                for (Field f : Class.forName("android.R$" + type, false, loader).getFields()) {
                    // Fields are skipped unless they are static ints, not already in
                    // framework-res, and have a type byte, bits 16 to 23 of the id, of at most
                    // 0x20; e.g. id 0x01010000 has type byte 0x01.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class || known.contains(type + "/" + f.getName())
                            || ((f.getInt(null) >> 16) & 0xff) > 0x20) continue; // staged types

                    String name = f.getName();
                    values.append(switch (type) {
                        // An attr gets a wide union of formats, so any value a library gives it
                        // parses.
                        case "attr" -> "<attr name=\"" + name + "\" format=\"reference|color|boolean|integer|float|dimension|fraction|string\"/>";
                        case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                        default -> "<string name=\"" + name + "\"></string>";
                    }).append('\n');
                    // Each public entry pins the name to android-all's own id, written as eight
                    // hex digits, so ids compiled against android-all match the shim.
                    publics.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, f.getInt(null)));
                }
            }
        }
        Path dir = target.resolve("shim");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + publics.toString() + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // -x makes aapt give the package the framework's package id instead of an app's, which the
        // ids pinned above need.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static List<String> list(Path p) throws IOException {
        String s = read(p).trim();
        // An empty or blank file gives an empty list; otherwise entries are split on the platform
        // path separator.
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static String read(Path p) throws IOException {
        return Files.readString(p, StandardCharsets.UTF_8);
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Existing files are replaced, so a rerun, or a later jar holding the same class name,
        // overwrites what is there.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String name = e.getName();
            // META-INF entries and module-info classes are left out.
            if (e.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) continue;
            // ZipInputStream ends each read at the end of the current entry, so copy takes only
            // this entry and the loop can move on to the next.
            copy(zip, dir.resolve(name));
        }
    }

    static String output(List<String> cmd) throws Exception {
        // Standard error is merged into the output so a failure message includes aapt's errors,
        // and the output is read fully before waitFor so a full pipe cannot stall the child.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }

    static void run(List<String> cmd) throws Exception {
        String out = output(cmd);
        // Nothing is printed when the command writes nothing.
        if (!out.isBlank()) System.out.println(out);
    }
}
