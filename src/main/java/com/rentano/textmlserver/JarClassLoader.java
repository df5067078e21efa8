package com.rentano.textmlserver;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads classes from the .jar files found directly in one extension directory, after the parent
 * system loader has had its chance; class bytes are read straight out of the jar entries.
 */
public class JarClassLoader extends ClassLoader {
	
	// The extension directory to be searched
	private HashSet<String> m_jarDirs = null;
	
	/**
	 * Create a class loader for the external jar dir passed as parameter.
	 * @param jarDir external java library directory, like ../jarDir
	 */
	public JarClassLoader(String jarDir) {
		m_jarDirs = new HashSet<String>(1);
		m_jarDirs.add(jarDir);
	}
	
  
  /**
   * Order is already-loaded, then system, then the jar directories; a system class always wins
   * over a same-named class in a jar. Any exception from the first two steps is swallowed so the
   * jar search still runs.
   */
  @Override
  public Class<?> loadClass(String name, boolean bResolve) 
      throws ClassNotFoundException {
    
    Class clazz=null;
    
    try {
    	// check whether the class was already loaded
    	clazz = findLoadedClass(name);
    	if (clazz != null)
    		return clazz;

    	// check whether it is a system class. This is used to not
    	// also load jvm internal classes.
    	clazz = findSystemClass(name);
    	if (clazz != null)
    		return clazz;
    } catch (Exception e) {
    }
    
    // Each directory is tried in turn and the first one that yields a class stops the search; an
    // error in one directory is ignored and the next is tried.
    for (String jarDir : m_jarDirs) {
	    // load a class from an external directory.
	    try {
	    	clazz = loadClassFromDir(name, bResolve, jarDir);
	    } catch (Exception e) {
	    }
	    if (clazz != null)
	    	break;
    }
    
	if (clazz != null)
    	return clazz;
    
    // If could not find the class, then it does not exist.
    throw new ClassNotFoundException("Class \""+name+"\" not found.");
  }
  
  /**
   * Scans every .jar in jarDir for the entry "a/b/C.class" built from "a.b.C", matched
   * with its case, and defines the class from the first jar holding it. Throws
   * ClassNotFoundException when the directory is missing, no jar has the entry, or reading fails.
   */
  private Class<?> loadClassFromDir(String name, boolean bResolve, String jarDir) throws ClassNotFoundException {
	    // getting filename form name
	    String strFileName = name.replace('.','/')+".class";
	    
	    File fExtensionDirectory = new File(jarDir);
	    
	    // check whether the extension directory exists
	    if (!fExtensionDirectory.exists()) {
	      throw new ClassNotFoundException("The extension directory \""+
	        jarDir + "\" does not exist.");
	    }
	    
	    // retrieving all files ending with ".jar"
	    File[] aFiles = fExtensionDirectory.listFiles(new FileFilter() {
			@Override
			public boolean accept(File a_pathName) { 
			// The whole absolute path is lower-cased, so "LIB.JAR" is accepted as well as
			// "lib.jar".
			return a_pathName.getAbsolutePath().toLowerCase().endsWith(".jar");
			}   
	    });
	    
	    Class clazz=null;
	    
	    byte[] aBytes = null;
	    ZipInputStream zipstrm = null;
	    ZipEntry zipentry=null;
	    
	    // try to find the class in each .jar file
	    for (int f=0; f<aFiles.length; f++) {
	    	try {
	    		// One stream per jar; it is closed in the finally block whether or not the entry
	    		// was found.
	    		zipstrm = new ZipInputStream(new FileInputStream(aFiles[f]));
	    		// looping trough all zip enties
	    		while ((zipentry=zipstrm.getNextEntry())!=null) {
	    			// one has been found
	    			if ((zipentry.getName().equals(strFileName))
	    					&& (!zipentry.isDirectory()))
	    				break;
	    		}
	    		// if there is no entry
	    		if (zipentry==null) {
	    			// The entry is not in this jar; the finally block still closes the stream
	    			// before the next jar is tried.
	    			continue;
	    		}

	    		// allocating a big byte array to temporarily store
	    		// all the bytes of the .class file
	    		int nLen=0;
	    		// getSize() is -1 when the size is not stored in the entry header, which is common
	    		// for streamed zip entries.
	    		int nSize=(int)zipentry.getSize();
	    		// if the size is unknown, we allocate 2k chungs,
	    		// later on we will reallocate if needed
	    		aBytes = new byte[nSize==-1 ? 2048 : nSize];
	    		int read;
	    		// trying to retrieve the bytes of the .class file
	    		while((read=zipstrm.read(aBytes, nLen, aBytes.length-nLen))>=0) {
	    			// With a known size, the loop stops once the array is full; with an unknown
	    			// size, the array grows by 2048 bytes each time it fills, e.g. 2048, then
	    			// 4096, then 6144.
	    			nLen+=read;
	    			if (nLen==aBytes.length) {
	    				if (nSize>=0)
	    					break;
	    				byte[] aTemp=new byte[nLen+2048];
	    				System.arraycopy(aBytes, 0, aTemp, 0, nLen);
	    				aBytes=aTemp;
	    			}
	    		}
	    		// if the array is not full we have to cut it
	    		if (aBytes.length!= nLen) {
	    			byte[] aTemp=new byte[nLen];
	    			System.arraycopy(aBytes, 0, aTemp, 0, nLen);
	    			aBytes=aTemp;
	    		}
	    	} catch (Exception e) {
	    		// Any read failure ends the whole search with this exception, even if a later jar
	    		// holds the class.
	    		aBytes = null;
	    		throw new ClassNotFoundException("Exception while loading class: "+
	    				e.getMessage());
	    	} finally {
	    		try {
	    			if (zipstrm!=null)
	    				zipstrm.close();
	    			// The break sits in finally so the search stops at the first jar that produced
	    			// bytes, after its stream is closed.
	    			if (aBytes!=null)
	    				break;
	    		} catch (Exception e) {   
	    		}
	    	}
	    }

	    // aBytes stays null only if no jar had a matching entry; an empty entry still gives a
	    // zero-length array, which is passed to defineClass.
	    if (aBytes!=null) {
	    	// the class has been found and converted the byte array.
	    	clazz = defineClass(name,aBytes,0,aBytes.length);
	    	// resolve the class. This is needed in case the current class
	    	// needs some other classes that are from the same .jar file.
	    	if (bResolve)
	    		resolveClass(clazz);
	    }
	    else {
	    	throw new ClassNotFoundException(
	        	"Class \""+name+"\" not found.");
	    }
	    
	    // return the loaded class
	    return clazz;
	  }
}
