// Build step (build/prepare.sh): rewrites AARs built on the old android.support library to androidx
// with Google's Jetifier, the same mapping Android's build applies. Arguments: pairs of in out.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        Set<FileMapping> mappings = new HashSet<>();
        // Arguments are read in pairs; a trailing odd argument has no output file and is skipped.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(mappings, true, false);
    }
}
