// Build step (scripts/prepare-android.sh): the Jetifier, as an Android build with android.enableJetifier runs it,
// rewrites each AAR given, built on the old support library (android.support.*), to use androidx, in place.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        for (String name : args) {
            File aar = new File(name), jetified = new File(name + ".jetified");
            processor.transform2(Set.of(new FileMapping(aar, jetified)), true, false);
            Files.move(jetified.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
