/*
 * Static helpers for reading files whole, copying streams, deleting and searching directory trees,
 * making temp files and directories, and taking path strings apart around File.separator. The
 * class keeps no state; every method works only from its arguments and the file system. Every byte
 * copy goes through bufferedStreamCopy, which never closes its streams, so each caller closes what
 * it opened. Path comparisons build on getCanonicalForm, adjustSeparators, getParentDirectory and
 * sameFile, so a change to those four alters findRelativePath, isAncestor and findCommonAncestor
 * too.
 */
package com.mivotro.j2se.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Provides a convenience interface to common file operations.
 */
public class FileUtil {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private FileUtil() {
	}

	/**
	 * Utility method takes a string and writes the string to a line to a buffered writer.
	 * It also adds a newline.
	 */
	public static void writeln(BufferedWriter writer, String str) throws IOException {
		writer.write(str, 0, str.length());
		// newLine writes the platform line separator, not always '\n'.
		writer.newLine();
	}

	/**
	 * Utility method takes a string and writes the string to a buffered writer.
	 */
	public static void write(BufferedWriter writer, String str) throws IOException {
		writer.write(str, 0, str.length());
	}

	/**
	 * Decodes with the platform default charset and ends every line with '\n', so "a\r\nb" becomes
	 * "a\nb\n" and a final newline is added even when the file lacks one.
	 */
	public static String readFile(String filename) throws IOException, FileNotFoundException {
		File file = new File(filename);
		// For a missing file length() returns 0; the FileInputStream below then throws
		// FileNotFoundException.
		int nchars = (int) file.length();
		FastStringBuffer buff = new FastStringBuffer(nchars);
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				buff.append(line);
				buff.append('\n');
			}
		} finally {
			// Clean up
			reader.close();
		}
		return buff.toString();
	}
	/**
	 * Returns the lines as Strings without their terminators; an empty file gives an empty list.
	 */
	public static ArrayList readFileArray(String filename) throws IOException, FileNotFoundException {
		ArrayList buff = new ArrayList();;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				buff.add(line);
			}
		} finally {
			// Clean up
			reader.close();
		}
		return buff;
	}

	public static byte[] readFileBytes(String filename) throws IOException, FileNotFoundException {
		FileInputStream fileStream = null;
		ByteArrayOutputStream byteStream = null;
		try {
			byteStream = new ByteArrayOutputStream();
			fileStream = new FileInputStream(filename);
			bufferedStreamCopy(fileStream, byteStream);
		} finally {
			if (byteStream != null) {
				byteStream.close();
			}
			if (fileStream != null) {
				fileStream.close();
			}
		}
		// toByteArray still works after close, since closing a ByteArrayOutputStream has no effect
		// on its buffer.
		return byteStream.toByteArray();
	}

	/**
	 * Returns false if any entry or, when deleteDir is set, the directory itself could not be
	 * deleted; a missing path with deleteDir set also gives false because delete() fails.
	 */
	public static boolean recursiveDelete(String path, boolean deleteDir) {
		if (path == null) return true;
		String fullPath = path;
		// A trailing separator is dropped so "dir/" and "dir" name the same File before children
		// are appended.
		if (fullPath.endsWith("\\") || fullPath.endsWith("/")) {
			fullPath = fullPath.substring(0, fullPath.length() - 1);
		}
		File curFile = new File(fullPath);
		// If this is a file, delete it only when requested
		if (curFile.isFile()) {
			if (deleteDir) {
				return curFile.delete();
			} else
				return true;
		}
		String[] files = curFile.list();   
		boolean isEmpty = true;

		// list() returns null for something that is neither a readable directory nor a file, so
		// the loop then does nothing.
		int size = (files == null) ? 0 : files.length;    
		// Children always go through the one-argument form, so emptyDirectory removes every entry
		// below the path and keeps only the top directory.
		for (int i = 0; i < size; i ++) {
			// RECURSIVE CALL
			if (!recursiveDelete(fullPath + File.separator + files[i])) {
				isEmpty = false;
			}
		}
		// Delete the directory itself if requested
		if (deleteDir && !curFile.delete()) {
			 // Cannot delete the directory
			isEmpty = false;
		}
		return isEmpty;
	}

	public static boolean recursiveDelete(String path) {
		return recursiveDelete(path, true);
	}

	public static boolean emptyDirectory(String path) {
		return recursiveDelete(path, false);
	}

	/**
	 * Joins path and filename with exactly one separator, then lets the two-argument normalize add
	 * the extension; an empty or null path leaves filename alone.
	 */
	public static String normalize(String path, String filename, String defaultExt) {

		// Create a full path string without extension
		String fullFilename = null;
		if (path == null || path.length() == 0) {
			fullFilename = filename;
		} else {
			if (path.endsWith(File.separator)) {
				fullFilename = path + filename;
			} else {
				fullFilename = path + File.separator + filename;
			}
		}

		// Add file extension
		return normalize(fullFilename, defaultExt);
	}

	/**
	 * The suffix check ignores case and adds no dot: "notes" with ".txt" gives "notes.txt", while
	 * "NOTES.TXT" stays as is.
	 */
	public static String normalize(String filename, String defaultExt) {

		String fullFilename = filename;

		// Add extension if needed
		if (defaultExt != null && defaultExt.length() != 0) {
			String lowercaseExt = defaultExt.toLowerCase();
			String lowercaseName = fullFilename.toLowerCase();
			if (!lowercaseName.endsWith(lowercaseExt)) {
				fullFilename += defaultExt;
			}
		}
		return fullFilename;
	}

	/**
	 * Where the platform separator is '\\', only the first branch runs and turns each '/' into
	 * forcePathSep; where it is '/', only the second runs and turns each '\\'.
	 */
	public static String adjustSeparators(String path, String forcePathSep) {
		String fixedPath = path;
		if (!File.separator.equals("/")) {
			fixedPath = StrUtil.strReplaceFast(path, "/", forcePathSep);           
		}   
		if (!File.separator.equals("\\")) {
			fixedPath = StrUtil.strReplaceFast(path, "\\", forcePathSep);
		}
		return fixedPath;
	}

	public static String adjustSeparators(String path) {
		return adjustSeparators(path, File.separator);
	}

	/**
	 * Example with '/' separators: base "/a/b" and full "/a/b/c/d.txt" give "c/d.txt"; full "/a/b"
	 * gives ""; full "/x/y" is not under the base and comes back as its canonical path.
	 */
	public static String findRelativePath(String basePath, String fullPath) {    
		String fullBasePath = getCanonicalForm(adjustSeparators(basePath));
		// The trailing separator keeps "/a/bc" from matching base "/a/b" in the prefix test.
		if (!fullBasePath.endsWith(File.separator)) {
			fullBasePath += File.separator;
		}
		String fullPath2  = getCanonicalForm(fullPath);
		fullPath2 = adjustSeparators(fullPath2);       
		if ((fullPath2 + File.separator).equals(fullBasePath)) {
			return "";
		}
		if (!fullPath2.startsWith(fullBasePath)) {
			return fullPath2;
		}
		return fullPath2.substring(fullBasePath.length());
	}

	public static String getExtension(String path) {
		int slashIndex = path.lastIndexOf(File.separator);
		int extIndex = path.lastIndexOf(".");
		// Example with '/': "dir/file.txt" gives "txt", "dir.v2/file" gives "" because the dot is
		// in a directory name, and "file." gives "".
		if (extIndex == -1 || slashIndex > extIndex || (extIndex+1 == path.length())) {
			return "";
		}
		return path.substring(extIndex + 1);
	}

	// Return everything before the extension
	public static String getBase(String path) {
		// Drops both the directory and the last extension: "/x/report.tar.gz" gives "report.tar";
		// with no separator slashIndex is -1 and the substring starts at 0.
		int slashIndex = path.lastIndexOf(File.separator);
		int extIndex = path.lastIndexOf(".");
		if (extIndex == -1 || extIndex < slashIndex) {
			extIndex = path.length();
		}
		return path.substring(slashIndex + 1, extIndex);
	}

	/**
	 * With no separator index is -1, so the whole path is returned.
	 */
	public static String getFilename(String path) {
		int index = path.lastIndexOf(File.separator);
		return path.substring(index + 1, path.length());
	}

	public static String getDirectory(String path) {
		int index = path.lastIndexOf(File.separator);
		if (index == -1) {
			return "";
		}
		return path.substring(0, index);
	}

	/**
	 * Example with '/': "/usr/lib/" gives "/usr", and "/usr" gives "/" because the parent part is
	 * empty.
	 */
	public static String getParentDirectory(String path) {
		if (path.endsWith(File.separator)) {
			path = path.substring(0, path.length() - 1);
		}
		int index = path.lastIndexOf(File.separator);
		// With no separator left, a drive such as "C:" yields "C:\\" and any other name yields the
		// bare separator, so the root maps to itself and callers can stop climbing.
		if (index == -1) {
			// Windows drive
			if (path.endsWith(":")) {
				return (path + File.separator);   
			}
			return File.separator;
		}
		String parentDir = path.substring(0, index);
		if (parentDir.length() == 0) {
			// Unix root
			return File.separator; 
		}    
		return parentDir;
	}

	/**
	 * extToRem must include any dot it needs; the match ignores case, so "Photo.JPG" with ".jpg"
	 * gives "Photo".
	 */
	public static String removeExtension(String path, String extToRem) {
		if (extToRem == null) {
			// With no extension given, everything from the last dot in the whole path is cut, even
			// a dot inside a directory name.
			int index = path.lastIndexOf(".");
			if (index != -1) {
				return path.substring(0, index);
			}
		} else {
			String lowerPath = path.toLowerCase();
			String lowerExt = extToRem.toLowerCase();
			if (lowerPath.endsWith(lowerExt)) {
			    return path.substring(0, path.length() - extToRem.length());
            }
		}
		return path;
	}

	public static String removeExtension(String path) {
		return removeExtension(path, null);
	}

	/**
	 * Falls back to the absolute path when canonical resolution throws, so callers always get a
	 * non-null string.
	 */
	public static String getCanonicalForm(String path) {
		String fullPath = path;
		try {
			fullPath = new File(path).getCanonicalPath();
		} catch (Exception e) {
			fullPath = new File(path).getAbsolutePath();
		}
		return fullPath;
	}

	public static String getCanonicalForm(File file) {
		String fullPath = null;
		try {
			fullPath = file.getCanonicalPath();
		} catch (Exception e) {
			fullPath = file.getAbsolutePath();
		}
		return fullPath;
	}

	public static boolean canRead(String path) {
		return (new File(path)).canRead();
	}

	public static boolean exists(String path) {
		return (new File(path)).exists();
	}

	/**
	 * File.equals compares the abstract pathnames, not the files on disk, so "a" and "./a" are
	 * different here.
	 */
	public static boolean sameFile(String path1, String path2) {
		File file1 = new File(path1);
		File file2 = new File(path2);
		return file1.equals(file2);
	}

	public static boolean isValidPath(String path) {
		File filePaths = new File(path);
		return (filePaths.exists() && filePaths.isDirectory());
	}

	public static boolean isEmptyDirectory(String path) {
		File file = new File(path);
		if (!file.isDirectory()) {
			return false;
		}
		return (file.list().length == 0);
	}

	public static boolean isWritable(String pathOrFilename) {
		return isWritable(new File(pathOrFilename));
	}

	/**
	 * A missing file counts as writable; the parent directory is not checked.
	 */
	public static boolean isWritable(File f) {
		if (f.exists()) {
			return (f.canWrite());
		}
		// Optimistic: doesn't exist means we can write it
		return true;
	}

	public static String getSystemTempDir() {
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * Create a temp directory in the system temp directory.
	 * If it doesn't work after 5 trials, quit.
	 */
	public static File createTempDir(String prefix, String ext) {
		String baseDir = getSystemTempDir();
		if (baseDir == null) {
			return null;
		}
		File tempFile = null;
		// createTempFile reserves a unique name, which is then deleted and reused for a directory;
		// up to five attempts are made, and the finally block breaks out once tempFile is
		// non-null.
		for (int i = 0; i < 5; i++) {
			try {
				tempFile = File.createTempFile(prefix, ext, new File(baseDir));
				// Delete temp file and create a directory
				tempFile.delete();
				tempFile.mkdir();
			} catch (Exception e) {
				if (tempFile != null) tempFile.delete();
				tempFile = null;
			} finally {
				if (tempFile != null) break;
			}
		}
		// Null when the temp directory property is unset or all five attempts threw.
		return tempFile;
	}

	public static File createTempDir(String prefix) {
		return createTempDir(prefix, null);
	}

	public static File createTempDir() {
		return createTempDir("tmp");
	}

	public static File createTempDir(String prefix, String ext, String baseDir) {
		// Same as createTempDir(String, String), but inside the given base directory
		String tmpLoc = baseDir;
		// Unlike the two-argument form, a missing base directory throws instead of returning null.
		if (tmpLoc == null)
			throw new FwException("No work directory provided");
		File tempFile = null;
		for (int i = 0; i < 5; i++) {
			try {
				tempFile = File.createTempFile(prefix, ext, new File(tmpLoc));
				// Delete temp file and create a directory
				tempFile.delete();
				tempFile.mkdir();
			} catch (Exception e) {
				if (tempFile != null) tempFile.delete();
				tempFile = null;
			} finally {
				if (tempFile != null) break;
			}
		}

		return tempFile;
	}

	public static File createTempFile() {
		try {
			// The file is scheduled for deletion when the JVM exits; null is returned if it cannot
			// be created.
			File file = File.createTempFile("tmp", null);
			file.deleteOnExit();
            return file;
		}
		catch (IOException e) {
			return null;
		}
    }
    
    public static File createTempFile(String fileExtension) {
		try {
			File file = File.createTempFile("tmp", fileExtension);
			file.deleteOnExit();
            return file;
		}
		catch (IOException e) {
			return null;
		}
    }

	/**
	 * Both paths are made canonical first; an existing destination is deleted when forceOverwrite
	 * is set, otherwise an IOException is thrown before anything is read.
	 */
	public static void copyFile(String source, String dest, boolean forceOverwrite) throws IOException {
		String fullSource = getCanonicalForm(source);
		String fullDest = getCanonicalForm(dest);
		File finalFile = new File(fullDest);
		if (finalFile.exists()) {
			if (forceOverwrite) {
				finalFile.delete();
			} else {
				throw new IOException(StrUtil.ripple("File {1} already exists", fullDest));
			}
		}
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(fullSource);
			copyInputStreamToFile(fileStream, fullDest);
		} finally {
			if (fileStream != null) {
				fileStream.close();
			}
		}
	}

	/**
	 * FileOutputStream creates or truncates destPath; the caller still owns and closes inStream.
	 */
	public static void copyInputStreamToFile(InputStream inStream, String destPath) throws IOException {
		FileOutputStream fileStream = new FileOutputStream(destPath);
		try {
			bufferedStreamCopy(inStream, fileStream);
		} finally {
			fileStream.close();
		}
	}

	public static String copyInputStreamToString(InputStream inStream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			bufferedStreamCopy(inStream, byteStream);
		} finally {
			byteStream.close();
		}
		// toString decodes the bytes with the platform default charset.
		return byteStream.toString();
	}

	public static byte[] copyInputStreamToBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			bufferedStreamCopy(inStream, byteStream);
		} finally {
			byteStream.close();
		}
		return byteStream.toByteArray();
	}

	public static void bufferedStreamCopy(InputStream in, OutputStream out) throws IOException {
		int bytes;
		// Bytes are copied in chunks of this size until read returns -1; a short read just writes
		// fewer bytes.
		int buffSize = 8196;
		byte[] fileContent = new byte[buffSize];
		while (true) {
			bytes = in.read(fileContent);
			if (bytes == -1) {
				break;
			} else {
				out.write(fileContent, 0, bytes);
			}
		}
		// Flushes but does not close, so the caller keeps ownership of both streams.
		out.flush();
	}

	/**
	 * With hasFilename set, only the directory part is created: "a/b/c.txt" makes "a/b"; a path
	 * with no separator gives "" and nothing is created.
	 */
	public static void createSubDirectories(String path, boolean hasFilename) {
		if (hasFilename) {
			path = getDirectory(path);
		}
		File f = new File(path);
		f.mkdirs();
	}

	/**
	 * Returns canonical path strings, or an empty collection when dirToSearch is not a directory.
	 */
	public static Collection findFiles(String dirToSearch, String extension, boolean includeDirs) {
		ArrayList accum = new ArrayList();
		File startDir = new File (dirToSearch);
		if (startDir.isDirectory()) {
			findFilesImpl(startDir, extension, includeDirs, accum);
		}
		return accum;
	}

	public static Collection findFiles(String dirToSearch, String extension) {
		return findFiles(dirToSearch, extension, false);
	}

	/**
	 * Depth-first walk; with includeDirs each directory, the start one included, is added before
	 * its contents.
	 */
	protected static void findFilesImpl(File dir, String extension, boolean includeDirs, Collection accum) {
        if (includeDirs) {
            try {
                String path = dir.getCanonicalPath();
                accum.add(path);
            } catch (Exception e) {
            }
        }
        // listFiles() returns null if the directory cannot be read
        File[] files = dir.listFiles();
        int number = files == null? 0: files.length;
		for (int index = 0; index < number; index++) {
			if (files[index].isDirectory()) {
				findFilesImpl(files[index], extension, includeDirs, accum);
			} else {
				try {
                    String path = files[index].getCanonicalPath();
                    // The extension test is a case-sensitive suffix match on the canonical path,
                    // and null matches every file; files whose canonical path throws are skipped.
                    if (extension == null || path.endsWith(extension)) {
                        accum.add(path);
                    }
                } catch (Exception e) {
                }
			}
		}
	}

	/**
	 * Climbs from targetPath through getParentDirectory until sameFile matches startDirStr; a path
	 * is its own ancestor, and the loop ends at a root because the root's parent is itself.
	 */
	public static boolean isAncestor(String startDirStr, String targetPath) {
		String currentPath = targetPath;
		while (!sameFile(startDirStr, currentPath)) {
			String parentPath = getParentDirectory(currentPath);
			// Shortcut: no parent exists for windows dir, return false
			if (currentPath.equals(parentPath)) {
				return false;
			}
			// Iterate
			currentPath = parentPath;
		}
		return true;
	}

	public static String findCommonAncestor(String path1, String path2) {
		// Is path1 an ancestor of path2
		if (isAncestor(path1, path2)) {
			return path1;
		}
		// Iterate the common parent
		String currentPath = path2;
		// Example with '/': "/a/b/c" and "/a/d" climb from "/a/d" to "/a", which is an ancestor of
		// "/a/b/c", so "/a" is returned; paths on different drives reach a root and give null.
		while (!isAncestor(currentPath, path1)) {
			String parentPath = getParentDirectory(currentPath);
			// Shortcut: no parent exists for windows dir
			// path1 and path2 are from two different drives
			if (currentPath.equals(parentPath)) {
				return null;
			}
			// Iterate
			currentPath = parentPath;
		}
		return currentPath;
	}
    
	/**
	 * Null streams are ignored and close failures are swallowed.
	 */
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
    
	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
}
