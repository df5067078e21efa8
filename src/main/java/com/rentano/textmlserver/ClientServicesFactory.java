/*
 * Builds a ClientServices implementation chosen by a package name, loading its class by
 * reflection. Only "CORBA" is recognized, and any other name throws ClassNotFoundException. If the
 * new object also implements ClientServicesInit, it receives args through Init before it is
 * returned.
 */
package com.rentano.textmlserver;

import java.util.Map;

public class ClientServicesFactory
{
    private ClientServicesFactory()
    {
    }
    
    public static ClientServices getInstance(String packageName, Map<String, String> args) throws ClassNotFoundException, IllegalArgumentException {
        Class cls = null;
        // compareTo returning 0 means an exact, case-sensitive match, so "corba" reaches the final
        // throw.
        if (packageName.compareTo("CORBA") == 0)
        {
            String className = "com.rentano.textmlservercorba.ClientServicesImp";
            ClientServices cl = null;
            try
            {
                cls = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                // This falls back to the system class loader when Class.forName fails; if that
                // loader also fails, its ClassNotFoundException propagates.
                ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                if (null != classLoader)
                {
                    cls = classLoader.loadClass(className);
                }
            }

            if (cls != null)
            {
                Object o;
                try
                {
                    // This needs an accessible no-argument constructor, and any failure is
                    // rethrown with its cause kept.
                    o = cls.newInstance();
                }
                catch (Exception e)
                {
                    throw new ClassNotFoundException("Can't find class " + className, e);
                }

                if (o instanceof ClientServices)
                {
                    cl = (ClientServices)o;
                    
                    // initialize
                    if (cl instanceof ClientServicesInit)
                    {
                        ClientServicesInit cli = (ClientServicesInit)cl;
                        // An IllegalArgumentException from Init propagates to the caller.
                        cli.Init(args);
                    }
                }
                else
                {
                    throw new ClassNotFoundException("Package " + packageName + " specifies a class (" + className + ") that does not implement " + ClientServices.class.getName());
                }
            }
            
            // This is null only when the system class loader was null.
            return cl;
        }

        throw new ClassNotFoundException("Package " + packageName + " not found");
    }    
}
