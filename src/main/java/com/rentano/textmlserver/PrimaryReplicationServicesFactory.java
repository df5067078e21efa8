/*
 * Builds the primary replication services object for a transport type name. Only "CORBA" is
 * accepted; it maps to one fixed implementation class, which is loaded by name, created through
 * its no-argument constructor and checked against the interface.
 */
package com.rentano.textmlserver;

public class PrimaryReplicationServicesFactory {

    private PrimaryReplicationServicesFactory() { }

	public static IxiaPrimaryReplicationServices getInstance(
	    String type ) throws ClassNotFoundException, IllegalArgumentException {

	Class clazz = null;
	// Note:
	// patten of use is:
	// PrimaryReplicationServicesFactory.getInstance(type);
	IxiaPrimaryReplicationServices instance = null;
	
	// Hardcoded impl of the api object to instantiate
	if ( type.compareTo( "CORBA" ) == 0 ) {
		String strClassName = "com.rentano.textmlservercorba.PrimaryReplicationServicesImp";
	    try {
	    	clazz = Class.forName(strClassName);
	    }
	    catch(ClassNotFoundException e1) {
	    	// If the caller's loader cannot find the class, the system loader is tried; its
	    	// ClassNotFoundException propagates unchanged.
	    	ClassLoader loader = ClassLoader.getSystemClassLoader();
	    	if (loader != null) {
	    		clazz = loader.loadClass(strClassName);
	    	}
	    }
	    if (clazz != null) {
			Object obj;
			try {
				obj = clazz.newInstance();
			} catch (Exception e) {
				throw new ClassNotFoundException( "Can't find class " + strClassName,  e );
			}
			if (!(obj instanceof IxiaPrimaryReplicationServices))
					throw new ClassNotFoundException( "Package " + type + " specifies a class ("
							+ strClassName + ") that does not implement "
							+ ClientServices.class.getName() );
		
			instance = (IxiaPrimaryReplicationServices) obj;
	    }
	}
	else {
	    // The match is case-sensitive, so "corba" also ends here.
	    throw new ClassNotFoundException( "Package " + type + " not found" );
	}

	return instance;
    }
}
