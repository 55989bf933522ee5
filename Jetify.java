/*
 * Rewrites every .class file under the directory given as the first argument, in place, so that
 * references to the listed support-library names point at the AndroidX names instead. All files
 * are collected first. Then each one is read, passed through an ASM class remapper and written
 * back over itself.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Build step (gen-resources.sh): points the classes of the AARs built against the old support
 * library (the page indicator, the material spinner) at their AndroidX counterparts, as Jetifier
 * does. Usage: java -cp asm.jar:asm-commons.jar Jetify.java CLASSES_DIR
 */
public class Jetify {

    /**
     * Keys and values are internal names, slash-separated with $ for nested classes, which is the
     * form the remapper matches; any name not listed is left unchanged.
     */
    static final Map<String, String> NAMES = Map.of(
            "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
            "android/support/v4/view/ViewPager$OnPageChangeListener", "androidx/viewpager/widget/ViewPager$OnPageChangeListener",
            "android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter",
            "android/support/v4/view/MotionEventCompat", "androidx/core/view/MotionEventCompat",
            "android/support/v4/view/ViewConfigurationCompat", "androidx/core/view/ViewConfigurationCompat",
            "android/support/v7/widget/AppCompatSpinner", "androidx/appcompat/widget/AppCompatSpinner");

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // The walk is collected into a list and closed before any file is rewritten.
        try (var files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        SimpleRemapper remapper = new SimpleRemapper(NAMES);
        for (Path path : classes) {
            ClassReader reader = new ClassReader(Files.readAllBytes(path));
            // With flags 0, frames and maximum stack sizes are carried over from the read class
            // rather than recomputed; renaming types does not change them.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            // Overwrites the file it read. A second run changes nothing, because the AndroidX
            // names are not keys of the map.
            Files.write(path, writer.toByteArray());
        }
    }
}
