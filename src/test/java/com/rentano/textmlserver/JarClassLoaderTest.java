/*
 * Compiles a small Supplier class at run time, packs it into a jar inside a temporary folder, and
 * checks that a JarClassLoader built on that folder defines the class itself and can run it; a
 * class name found in no jar must raise ClassNotFoundException.
 */
package com.rentano.textmlserver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarClassLoaderTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void loadsAndRunsAClassFromAJar() throws Exception
    {
        File src = m_folder.newFolder("src");
        File source = new File(src, "Hello.java");
        Files.writeString(source.toPath(), "package demo; public class Hello implements java.util.function.Supplier<String> { public String get() { return \"hello\"; } }");
        // run returns 0 on success; getSystemJavaCompiler gives null on a runtime without a
        // compiler, so this test needs a JDK.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.getPath(), source.getPath()));
        File jars = m_folder.newFolder("jars");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(jars, "hello.jar"))))
        {
            // The entry path must match the package, so that the loader can map demo.Hello to it.
            jar.putNextEntry(new ZipEntry("demo/Hello.class"));
            jar.write(Files.readAllBytes(new File(src, "demo/Hello.class").toPath()));
        }

        JarClassLoader loader = new JarClassLoader(jars.getPath());
        Class<?> cls = loader.loadClass("demo.Hello");
        // The defining loader must be the JarClassLoader, which proves the class came from the jar
        // and not from the test class path.
        assertEquals(loader, cls.getClassLoader());
        assertEquals("hello", ((Supplier<String>) cls.getDeclaredConstructor().newInstance()).get());
    }

    @Test(expected = ClassNotFoundException.class)
    public void missingClassIsNotFound() throws Exception
    {
        // The temporary root holds no jar in this test, so the lookup has nothing to find.
        new JarClassLoader(m_folder.getRoot().getPath()).loadClass("demo.Missing");
    }
}
