/*
 * Carries out the file operations on the local disk with java.nio Files. Every write first goes
 * through createParentDirectories, so missing folders are made before writing. Copying walks a
 * directory tree recursively, and deleting empties one while keeping the top directory.
 */
package gipse.core.utils.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File operations on the local file system.
 */
public class FileManager implements IFileManager {

    @Override
    public File bytesArrayToFile(byte[] bytes, File file) throws IOException {
        if (bytes == null) {
            return null;
        }
        // Files.write fails when the parent folder is missing, so the folders are created first.
        createParentDirectories(file);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Override
    public void copyDirectory(File source, File destination) throws IOException {
        if (source.isDirectory()) {
            if (!destination.isDirectory() && !destination.mkdirs()) {
                throw new IOException("The directory " + destination.getAbsolutePath() + " can not be created.");
            }
            File[] children = source.listFiles();
            // listFiles returns null when the directory cannot be read, so this is reported as an
            // error instead of copying nothing.
            if (children == null) {
                throw new IOException("The directory " + source.getAbsolutePath() + " can not be read.");
            }
            for (File child : children) {
                copyDirectory(child, new File(destination, child.getName()));
            }
        } else {
            // Copying a.txt onto an existing folder out produces out/a.txt. Any other destination
            // is used as the target path itself.
            File target = destination.isDirectory() ? new File(destination, source.getName()) : destination;
            createParentDirectories(target);
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Override
    public byte[] fileToBytesArray(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    @Override
    public void deleteFiles(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                // The boolean returned by delete is ignored, so failures leave files in place
                // without any error.
                deleteFiles(child);
            }
            child.delete();
        }
    }

    @Override
    public void writeInputStreamToFile(File file, InputStream inputStream, boolean overwrite) throws IOException {
        if (inputStream == null) {
            throw new IOException("No input stream to write to " + file.getAbsolutePath() + ".");
        }
        try {
            createParentDirectories(file);
            // Without REPLACE_EXISTING, Files.copy throws FileAlreadyExistsException when the file
            // already exists.
            CopyOption[] options = overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING }
                    : new CopyOption[0];
            Files.copy(inputStream, file.toPath(), options);
        } finally {
            // The finally block closes the stream even when creating folders or copying fails.
            inputStream.close();
        }
    }

    /**
     * Creates the parent directories of a file when missing.
     */
    private void createParentDirectories(File file) throws IOException {
        // getAbsoluteFile gives a bare name like out.txt a parent, the working directory, instead
        // of null.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("The directory " + parent.getAbsolutePath() + " can not be created.");
        }
    }
}
