/*
 * Unpacks AAR archives into class files and per-library resource trees, patches those resources,
 * and runs one aapt package command over the project's and every library's resources. main sorts
 * the AARs and copies their jar classes into target/classes and their res entries into
 * target/aar-res. It also collects each manifest's package name. Each library's res directory is
 * rewritten by fixValues and added as another -S. One set of enum or flag attr names is seeded by
 * collectAttrs from the project's res and then grows library by library in sort order.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: unpacks the AARs that the dependency plugin copied to target/aars (classes into
 * target/classes, res into target/aar-res), makes their resources readable by Debian's aapt 10, and
 * runs aapt once to make R and the resource apk for Robolectric.
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class BuildResources {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    private static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    /**
     * Group 3 is the body of an attr that is not self-closing; DOTALL lets that body span lines,
     * and the reluctant quantifiers stop at the first closing tag.
     */
    private static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        File project = new File(args[0]);
        File target = new File(args[1]);
        File classes = new File(target, "classes");
        File resRoot = new File(target, "aar-res");
        // Clearing the old tree keeps resources from AARs no longer present out of the -S list.
        deleteTree(resRoot.toPath());
        File[] aars = new File(target, "aars").listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles gives null when target/aars is missing; aapt then runs with the project
        // resources alone.
        if (aars == null) aars = new File[0];
        // Sorts by rank, then by name: androidx.core (0) comes before com.google.x (1), which
        // comes before com.android.support.appcompat (2).
        Arrays.sort(aars, (a, b) -> rank(a.getName()) != rank(b.getName())
                ? rank(a.getName()) - rank(b.getName()) : a.getName().compareTo(b.getName()));
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(project, "src/main/AndroidManifest.xml").getPath(),
                "-S", new File(project, "src/main/res").getPath()));
        Set<String> packages = new LinkedHashSet<>();
        Set<String> seenAttrs = new HashSet<>();
        // The project's own definitions are seeded first, so a library redefining one of its enum
        // attrs gets reduced to a bare reference.
        collectAttrs(new File(project, "src/main/res"), seenAttrs);
        for (File aar : aars) {
            String name = aar.getName().replace(".aar", "");
            File res = new File(resRoot, name);
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String path = entry.getName();
                    if (entry.isDirectory()) continue;
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unzipClasses(in, classes);
                        }
                    } else if (path.startsWith("res/")) {
                        File out = new File(res, path);
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (path.equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = PACKAGE.matcher(manifest);
                        // Only the first package attribute in the manifest is used.
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            File resDir = new File(res, "res");
            if (resDir.isDirectory()) {
                fixValues(resDir, seenAttrs);
                command.add("-S");
                command.add(resDir.getPath());
            }
        }
        // The set drops a repeat if a library already declared this package.
        packages.add("com.meltezo.frame");
        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        // aapt generates an R class for each colon-separated package given to --extra-packages,
        // all written under -J.
        command.addAll(Arrays.asList("-I", args[2], "--extra-packages", String.join(":", packages),
                "-J", gen.getPath(), "-F", new File(target, "resources.ap_").getPath()));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /** androidx first, then other libraries, the old support library last: the first -S wins. */
    private static int rank(String name) {
        if (name.startsWith("androidx.")) return 0;
        if (name.startsWith("com.android.support.") || name.startsWith("android.arch.")) return 2;
        return 1;
    }

    private static void unzipClasses(InputStream jar, File classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.isDirectory() || !entry.getName().endsWith(".class")) continue;
            File out = new File(classes, entry.getName());
            out.getParentFile().mkdirs();
            // ZipInputStream signals end of stream at each entry boundary, so this copies exactly
            // one class file; a later jar overwrites a class with the same path.
            Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void collectAttrs(File resDir, Set<String> seen) throws IOException {
        for (File file : valueFiles(resDir)) {
            Matcher m = ATTR.matcher(Files.readString(file.toPath()));
            while (m.find()) {
                // Only attrs whose body holds a child tag, meaning enum or flag values, are
                // recorded. A plain attr with a format and no body is not recorded.
                if (m.group(3) != null && m.group(3).contains("<")) seen.add(m.group(1));
            }
        }
    }

    /** aapt 10 reads no &lt;id/&gt; tags and refuses an enum or flag attr defined twice. */
    private static void fixValues(File resDir, Set<String> seen) throws IOException {
        for (File file : valueFiles(resDir)) {
            String text = Files.readString(file.toPath());
            // $1 carries the id name into the item form that aapt 10 reads.
            String fixed = ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            Matcher m = ATTR.matcher(fixed);
            StringBuffer out = new StringBuffer();
            Set<String> here = new HashSet<>();
            while (m.find()) {
                String name = m.group(1);
                boolean values = m.group(3) != null && m.group(3).contains("<");
                // If an earlier library, or the project, defined this attr with values, the
                // definition here is cut to a bare attr tag. A name is added to seen only after
                // the whole file is done, so a definition already kept in this file is not
                // stripped again.
                if (values && seen.contains(name) && !here.contains(name)) {
                    m.appendReplacement(out, Matcher.quoteReplacement("<attr name=\"" + name + "\"/>"));
                } else {
                    if (values) here.add(name);
                    // quoteReplacement keeps any $ or backslash in the original XML from being
                    // read as a group reference.
                    m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
                }
            }
            m.appendTail(out);
            seen.addAll(here);
            // The file is written back only when a replacement changed it.
            if (!out.toString().equals(text)) Files.writeString(file.toPath(), out.toString());
        }
    }

    private static List<File> valueFiles(File resDir) {
        List<File> files = new ArrayList<>();
        // Matches values and qualified variants such as values-v21 or values-night.
        File[] dirs = resDir.listFiles((dir, name) -> name.startsWith("values"));
        if (dirs == null) return files;
        for (File dir : dirs) {
            File[] xml = dir.listFiles((d, name) -> name.endsWith(".xml"));
            if (xml != null) files.addAll(Arrays.asList(xml));
        }
        return files;
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> walk = Files.walk(root)) {
            // Reverse order puts every child before its parent, so each directory is empty by the
            // time it is deleted.
            walk.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }
}
