/*
 * Stores the OAD's CreationImplDef records in one file under a repository directory, encoded with
 * the ORB's CDR streams. The constructor ensures the directory exists and is readable and
 * writable. ReadImpls decodes the whole file into a Vector, and UpdateRepository encodes a
 * complete list into a .tmp file that is then renamed over the real one. Decoding and writing
 * failures reach callers as CORBA system exceptions.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.CreationImplDefHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Repository is a class to read and write the implementation
 * repository that exists on disk.
 *
 */
class Repository {
    Repository(com.mivotro.vbroker.orb.ORB orb, boolean verbose, String rep_path, String file) {
	_rep_file = new File(rep_path, file);
        _backup_file = new File(rep_path, file+".tmp");
	File rep_path_file = new File(rep_path);
	// A missing directory is created along with its parents; an existing plain file at that path
	// fails the isDirectory check below.
	if (! rep_path_file.exists() && ! rep_path_file.mkdirs()) {
	    throw new org.omg.CORBA.NO_PERMISSION("OAD couldn't create path ["+rep_path+"]");
	}

	if (! rep_path_file.isDirectory() ||
	    ! rep_path_file.canWrite() ||
	    ! rep_path_file.canRead()) {
	    throw new org.omg.CORBA.NO_PERMISSION("OAD needs read/write permission for directory ["+rep_path+"]");
	}
	_orb = orb;
	_verbose = verbose;
    }

    /**
     * ReadImpls reads in its data from the actual file.
     * It returns the data, if it exists, or throws an exception,
     * if it cannot read from the file.  If the file does not exist,
     * then it will return an empty list, as an empty implementation
     * repository.
     */
    Vector ReadImpls() {
	try {
	    FileInputStream fis = new FileInputStream(_rep_file);
	    byte data[] = new byte[fis.available()];
	    fis.read(data);
	    fis.close();
	    InputStream inp = _orb.create_input_stream(data);
	    if (_verbose) 
		System.out.println("Repository: Read " + data.length +
				   " bytes");
	    int i, num = 0;
	    // An empty file counts as an empty repository, and nothing is read from the stream.
	    if (data.length != 0)
		num = inp.read_long();
            // a leading VERSION_FLAG is followed by the byte order and then the count
	    if (num == VERSION_FLAG) {
		// Switching the stream's order before reading the count makes the count and records decode
		// in the order they were written; files without the flag are read count-first in the
		// stream's default order.
		boolean orderByte = inp.read_boolean();
		inp.byteOrder(orderByte);
		num = inp.read_long();
	    }

	    if (_verbose) 
		System.out.println("Repository: Contains "+num+" impldefs");
	    Vector list = new Vector(num);
	    for (i = 0; i < num; i++) {
		CreationImplDef def = CreationImplDefHelper.read(inp);
		if (_verbose) 
		    System.out.println("Repository: Adding impl #"+(i+1)+"="+
				       OADaccessor.PrintImpl(def));
		list.addElement(def);
	    }
	    return list;
	} catch (java.io.FileNotFoundException io) {
            System.out.println("File \"" + _rep_file
            	+ "\" does not exist");
	    return new Vector(0);
	} catch (java.io.IOException io) {
	    if (_verbose) 
		System.out.println("File \""+_rep_file+
				   "\" is not a valid implementation " +
				   "repository.\n(Be sure to convert VisiCpp2.0 impl_rep files using 'oad_upd')");
            throw new org.omg.CORBA.INTERNAL(io.toString());
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
	} 
    }

    void UpdateRepository(Vector list) {
	try {
	    OutputStream out = (OutputStream)_orb.create_cdr_output_stream();
	    // mark the file as recording its byte order
	    out.write_long(VERSION_FLAG);
	    out.write_boolean(out.byteOrder());
	    out.write_long(list.size());
	    for (int i=0; i<list.size(); i++) {
		CreationImplDefHelper.write(out, (CreationImplDef)list.elementAt(i));
	    }

	    // Writing to the backup first leaves the existing repository file untouched until the
	    // rename.
	    FileOutputStream fos = new FileOutputStream(_backup_file);
	    fos.write(out.toByteArray());
	    out.destroy();
	    out = null;
	    fos.close();


	    // File.renameTo may refuse to replace an existing target, so the old file is deleted and
	    // the rename retried. If that still fails, the data survives in the backup file and
	    // BAD_OPERATION is raised.
	    if(!_backup_file.renameTo(_rep_file)) {
		if(_rep_file.exists() && !_rep_file.delete()) {
		    System.out.println("File \"" + _rep_file + "\" exists but could not be deleted.");
		    System.out.println("This file must be deleted for subsequent rename to succeed.");
		}
		if(!_backup_file.renameTo(_rep_file)) {
		    System.out.println("Could not create repository file \"" +
					_rep_file +
					"\".  Backup is stored in file \"" +
					_backup_file + "\"");
		    System.out.println("If running on the Windows platform, please ensure that the");
		    System.out.println("existing repository file can be deleted.");
		    throw new org.omg.CORBA.BAD_OPERATION("Could not create repository file \"" +
						_rep_file + "\"");
		}
	    }

	} catch (java.io.IOException e) {
	    if (_verbose)
		System.out.println("Exception during update of repository file \"" + _rep_file + "\":" + e);
	    throw new org.omg.CORBA.INTERNAL(e.toString());
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
	    throw new org.omg.CORBA.INTERNAL(e.toString());
	}
    }

    /**
     * Written counts come from list.size(), which is never negative, so -1 as the first long can
     * only mark the header.
     */
    static final int VERSION_FLAG = -1;
    private File _rep_file;
    private File _backup_file;
    private com.mivotro.vbroker.orb.ORB _orb;
    private boolean _verbose;
}
