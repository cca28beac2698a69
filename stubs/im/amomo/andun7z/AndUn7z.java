// Stand-in for the native 7z library im.amomo.andun7z (AndUn7z): unpacks a 7z archive from the
// assets or from a file (extract7z) into a folder, here with commons-compress. 0 = success, 1 = the
// archive can't be read.
package im.amomo.andun7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class AndUn7z {
    public static int extract7z(AssetManager assets, String asset7z, String outDir) {
        try (InputStream in = assets.open(asset7z)) {
            return unpack(SevenZFile.builder().setByteArray(in.readAllBytes()).get(), outDir);
        } catch (IOException e) {
            return 1;
        }
    }

    public static int extract7z(String archivePath, String outDir) {
        try {
            return unpack(SevenZFile.builder().setFile(archivePath).get(), outDir);
        } catch (IOException e) {
            return 1;
        }
    }

    private static int unpack(SevenZFile archive, String outDir) throws IOException {
        try (SevenZFile zip = archive) {
            for (SevenZArchiveEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(outDir, entry.getName());
                file.getParentFile().mkdirs();
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return 0;
    }
}
