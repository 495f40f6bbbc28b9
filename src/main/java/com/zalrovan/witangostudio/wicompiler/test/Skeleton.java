/*
 * Command-line driver for the compiler dispatcher, with a cleanup mode and a full build mode. Both
 * modes take four path arguments (source TAF/TCF directory, custom tag XML directory, destination
 * class directory, JAR list), print them, and exit with status 1 if a required one is empty. With
 * "clean" as the fifth argument, a dispatcher is built and its compile log deleted. Otherwise the
 * fifth argument is a number holding two flags; after the user confirms on standard input, the
 * stages scanSources, parseFiles, translateFiles, compileJava and writeCompileLog run in that
 * order, each followed by reportResult.
 */
package com.zalrovan.witangostudio.wicompiler.test;

import com.zalrovan.witangostudio.wicompiler.compiler.CompilerDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Skeleton
{
    public static void main(String args[])throws IOException
    {
        String wrSrcTafTcfDir = null;
        String wrSrcCustomTagXmlDir = null;
        String wrSrcJavaClassDir = null;
        String cpJarFiles = null;
        boolean generateUnmodified = false;
        boolean retainTranslatedJava = false;

        // This test must come before the numeric branch, because Integer.parseInt("clean") would
        // throw NumberFormatException.
        if ( args.length == 5 && args[4].equals("clean") ) {
            wrSrcTafTcfDir = args[0];
            wrSrcCustomTagXmlDir = args[1];
            wrSrcJavaClassDir = args[2];
            cpJarFiles = args[3];

            // The custom tag XML directory is the only path that may be empty; it is reported as
            // none rather than ending the run.
            if ( wrSrcTafTcfDir.length() == 0 ) {
                System.out.println("No Source TAF/TCF directory provided.");
                System.exit(1);
            }
            
            System.out.println("Source TAF/TCF directory: "+wrSrcTafTcfDir);
            
            if ( wrSrcCustomTagXmlDir.length() == 0 ) {
                System.out.println("Source custom tag XML directory: <none>");
            }
            else {
                System.out.println("Source custom tag XML directory: "+wrSrcCustomTagXmlDir);
            }
            
            if ( wrSrcJavaClassDir.length() == 0 ) {
                System.out.println("No Destination Java Class directory provided.");
                System.exit(1);
            }
            
            System.out.println("Destination Java Class directory: "+wrSrcJavaClassDir);
            
            if (cpJarFiles.length() == 0) {
                System.out.println("No JAR files (wiruntime.jar and any javabean jars) provided.");
                System.exit(1);
            }
            
            System.out.println("JAR files (wiruntime.jar and any javabean jars): "+cpJarFiles);

            // test code for deleting compile log file
            {                       
                // The constructor takes the destination directory second and the custom tag
                // directory third, unlike the command-line order. Both flags are still false in
                // this mode.
                CompilerDispatcher p1=new CompilerDispatcher(wrSrcTafTcfDir, wrSrcJavaClassDir, wrSrcCustomTagXmlDir, cpJarFiles, generateUnmodified, retainTranslatedJava);
                // The result is reported once after construction and again after deleting the log,
                // so each step's records and verdict are shown separately.
                reportResult(p1);
 
                p1.deleteCompileLog();
                reportResult(p1);              
            }
        }
        
        else if (args.length == 5)
        {
            wrSrcTafTcfDir = args[0];
            wrSrcCustomTagXmlDir = args[1];
            wrSrcJavaClassDir = args[2];
            cpJarFiles = args[3];

            String lastArgument = args[4];
            // A value that is not an integer, even after trimming, throws NumberFormatException
            // and ends the program.
            int lastArgumentAsInt = Integer.parseInt(lastArgument.trim());
            
            // The tens digit sets force-compile and the units digit sets retain-Java. For example,
            // "11" gives true and leaves 1, so both flags are set; "10" sets only force-compile;
            // "1" sets only retain-Java. A remainder other than 1, such as from "12", leaves
            // retain-Java false.
            if (lastArgumentAsInt >= 10)
            {
                generateUnmodified = true;
                lastArgumentAsInt = lastArgumentAsInt - 10;
            }
            
            if (lastArgumentAsInt == 1)
            {
                retainTranslatedJava = true;
            }

            
            if ( wrSrcTafTcfDir.length() == 0 ) {
                System.out.println("No Source TAF/TCF directory provided.");
                System.exit(1);
            }
            
            System.out.println("Source TAF/TCF directory: "+wrSrcTafTcfDir);
            
            if ( wrSrcCustomTagXmlDir.length() == 0 ) {
                System.out.println("Source custom tag XML directory: <none>");
            }
            else {
                System.out.println("Source custom tag XML directory: "+wrSrcCustomTagXmlDir);
            }
            
            if ( wrSrcJavaClassDir.length() == 0 ) {
                System.out.println("No Destination Java Class directory provided.");
                System.exit(1);
            }
            
            System.out.println("Destination Java Class directory: "+wrSrcJavaClassDir);
            
            if (cpJarFiles.length() == 0) {
                System.out.println("No JAR files (wiruntime.jar and any javabean jars) provided.");
                System.exit(1);
            }
            
            System.out.println("JAR files (wiruntime.jar and any javabean jars): "+cpJarFiles);
            System.out.println("Force Compile All Files: "+generateUnmodified);
            System.out.println("Retain JAVA Source Files: "+retainTranslatedJava);
            System.out.println();
            System.out.print("Do these options seem OK to you (y/n) ?");
            System.out.flush();
            
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            
            String line = in.readLine();
            if ( line != null ) line = line.trim();
            
            // Only an answer starting with lowercase 'y' goes on. End of input, a blank line or
            // 'Y' quits before any stage runs.
            if ( line == null || line.length() == 0 || line.charAt(0) != 'y' ) {
                return;             // not OK, so quit
            }
            in.close();
            
            CompilerDispatcher p1=new CompilerDispatcher(wrSrcTafTcfDir, wrSrcJavaClassDir, wrSrcCustomTagXmlDir, cpJarFiles, generateUnmodified, retainTranslatedJava);
   
            // Reporting after each stage keeps each stage's messages and its VALID or NOT VALID
            // verdict together.
            p1.scanSources();
            reportResult(p1);
   
            p1.parseFiles();
            reportResult(p1);
            
            p1.translateFiles();
            reportResult(p1);

            p1.compileJava();
            reportResult(p1);

            p1.writeCompileLog();
            reportResult(p1);
        }
        
        else
        {
            // The first form's last argument is the numeric flag value described above.
            System.out.println("java com.zalrovan.witangostudio.wicompiler.test.Skeleton pathToSrc pathToCustom pathToDest pathToJars [all source]");
            System.out.println("java com.zalrovan.witangostudio.wicompiler.test.Skeleton pathToSrc pathToCustom pathToDest pathToJars clean");
        }
        
    }

    /**
     * Prints each record from getRecords, clears that collection so a later report does not repeat
     * what was printed, then prints a verdict from isSuccessful.
     */
    private static void reportResult(CompilerDispatcher p1)
    {
        // The compiler's messages since the last report, then the verdict.
        for (Object record : p1.getRecords()) { System.out.println(record); }
        p1.getRecords().clear();
        if ( p1.isSuccessful() ) { System.out.println(" ---------- VALID ---------- "); }
        else { System.out.println(" ---------- NOT VALID ---------- "); }
    }
}
