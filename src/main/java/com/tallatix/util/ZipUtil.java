package com.tallatix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    /**
     * 解压zip到指定的路径
     *
     * @param zipfilepath
     *            ZIP的名称
     * @param unzippath
     *            要解压缩路径
     * @return result 结压缩后返回true
     */
    public static boolean unzip(String zipfilepath, String unzippath) {
        // unzippath must end with File.separator because entry names are appended to it directly.
        // Otherwise this returns false, although the directory may already have been created.
        ZipFile zipFile = null;
        FileOutputStream out = null;
        try {
            // If the directory does not exist, create it.
            if (!new File(unzippath).exists()) {
                new File(unzippath).mkdirs();
            }
            // Whether the path end with the separator
            if (!unzippath.endsWith(File.separator)) {
                return false;
            }
            // Each entry's canonical path must equal this base or lie under it. An entry such as
            // "../x" throws, and the whole call returns false, keeping the files extracted so far.
            String canonicalBase = new File(unzippath).getCanonicalPath();

            zipFile = new ZipFile(zipfilepath);
            Enumeration<?> entryEnum = zipFile.entries();
            // Cycle read the file
            while (entryEnum.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
                String szName = zipEntry.getName();
                File f = new File(unzippath + szName);
                String canonicalPath = f.getCanonicalPath();
                if (!canonicalPath.equals(canonicalBase)
                        && !canonicalPath.startsWith(canonicalBase + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + szName);
                }
                if (zipEntry.isDirectory()) {
                    f.mkdirs();
                    continue;
                } else if(!f.exists()) {
                    if(!f.getParentFile().exists())
                        f.getParentFile().mkdirs();
                    f.createNewFile();
                }
                InputStream in = zipFile.getInputStream(zipEntry);
                f.createNewFile();
                // Copy the entry into the file
                out = new FileOutputStream(f);
                // Copies in 10 KB chunks.
                byte[] b = new byte[10240];
                int len = 0;
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                    out.flush();
                }
                out.close();
                in.close();
            }
            // Returns true only after every entry is written. Any IOException is printed and gives
            // false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the archive also closes its entry streams; out is the last entry's file.
            try {
                if (out != null) {
                    out.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
	 * 递归删除文件或者文件夹 
	 * @param path
     * @return
     */
    public static boolean deleteRecursively(String path) {
        // Returns false when the path does not exist. Otherwise it returns the result of deleting
        // the top entry itself, and failures on children are not reported.
        File fileOrDirectory = new File(path);
        if (!fileOrDirectory.exists())
            return false;
        File[] dirFiles = fileOrDirectory.listFiles();

        // A plain file, or a folder that cannot be read, lists null: only the entry itself is
        // deleted.
        for (int i = 0; dirFiles != null && i < dirFiles.length; i++) {
            if (dirFiles[i].isDirectory()) {
                deleteRecursively(dirFiles[i].toString());
            } else {
                dirFiles[i].delete();
            }
        }
        return fileOrDirectory.delete();
    }
}
