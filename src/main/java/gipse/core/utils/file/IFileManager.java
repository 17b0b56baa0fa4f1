package gipse.core.utils.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File operations.
 */
public interface IFileManager {

    /**
     * Writes bytes to a file, replacing it and creating its parent directories.
     *
     * @param bytes the content
     * @param file the file to write
     * @return the file, or null when the content is null (nothing is written)
     * @throws IOException when the file can not be written
     */
    public File bytesArrayToFile(byte[] bytes, File file) throws IOException;

    /**
     * Copies a file, or a directory with all its content, replacing what exists at the
     * destination. A file copied to an existing directory goes into it under its own name.
     *
     * @param source the file or directory to copy
     * @param destination the destination
     * @throws IOException when the copy fails
     */
    public void copyDirectory(File source, File destination) throws IOException;

    /**
     * Reads the content of a file.
     *
     * @param file the file
     * @return its content
     * @throws IOException when the file can not be read
     */
    public byte[] fileToBytesArray(File file) throws IOException;

    /**
     * Deletes all the files and directories in a directory, keeping the directory. Files that
     * can not be deleted are left in place.
     *
     * @param directory the directory
     */
    public void deleteFiles(File directory);

    /**
     * Writes a stream to a file, creating its parent directories; the stream is closed.
     *
     * @param file the file to write
     * @param inputStream the stream
     * @param overwrite true to replace an existing file; false fails when the file exists
     * @throws IOException when the stream is null, or the file exists and overwrite is false,
     * or the file can not be written
     */
    public void writeInputStreamToFile(File file, InputStream inputStream, boolean overwrite) throws IOException;
}
