/*
 * Command line driver that parses options, checks them, and then walks a script tree compiling
 * source files. main builds the object and calls doProcessing, which runs validateArgs and then
 * process. validateArgs fills the option fields and derives the canonical script root, the full
 * target and whether that target is a directory. process uses those to choose between a directory
 * walk and a single file, and both paths end in processFile(String, String), which filters by
 * extension and exclusion list and calls ESCompiler. The noCompile flag is shared state: validSrc
 * sets it for one file and processFile clears it again.
 */
package com.jalleria.concerto.utils;

import com.jalleria.concerto.resource.ESCompiler;
import com.jalleria.utils.argumentprocessor.ArgumentProcessor;
import com.jalleria.utils.argumentprocessor.InvalidOptionException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConcertoCLP {

	// Constants
	protected static final String CONFIG_FILE = File.separator + "solo.xml";

	protected String[] args;

	// Static command line arguments
	private String scriptRoot = null;				// Rootdirectory for script tree
	private String target = null;					// Root directory to process within script tree

	private String fullTarget = null;				// Canonical version of root directory
	private String outputFileName = null;		    // Output file for analysis process
	private String testJar = null;		            // Jar file used for analysis
	/**
	 * Passed to each ESCompiler; stays empty unless -d is given.
	 */
	private String scriptEncoding = "";

	/**
	 * Lower-case, dot-separated path fragments; notBuildCheck skips any directory whose path
	 * contains one of them unless -b was given.
	 */
	private String[] exclusionList = { "console", "tutorials", "syslib.charts", "syslib.html",	"syslib.session" }; // Build exclusion list

	/**
	 * Filled from -x; keys are paths relative to the script root with '/' separators, and values
	 * are empty strings.
	 */
	private Hashtable buildExclusionList = new Hashtable();

	private boolean recursive = false;                    // Recursive subdirectory processing
	private boolean directoryProcess = false;             // Process directory not file
	private boolean erase = false;                        // Erase compiled files
	private boolean compile = false;                      // Flag indicating that files should be compiled
	private boolean analyse = false;                      // Gather analysis data
	private boolean build = false;                        // Performing a build
	protected boolean noCompile = false;                  // Skip Compile
	private boolean killSource = false;                   // Erase source after successful compile 

	// Required for stats gathering mode
	private FileOutputStream fos = null;
	/**
	 * Numbers collected from the -i and -e options, one element per occurrence.
	 */
	private Vector internalTestNumbers = new Vector();
	private Vector externalTestNumbers = new Vector();
	private boolean clearOutputFile = false;
	
	public ConcertoCLP(String[] args)  {
		setArgs(args);
	}

	protected boolean checkIsDir(String filePath) {

		boolean rv = false;
		File file = new File(filePath);
		if (file.exists() && file.isDirectory()) {
			rv = true;
		}
		return rv;
	}

	public boolean clearOutputFile() {
		return getClearOutputFile();
	}

	public boolean directoryProcessRequired() {
		return getDirectoryProcess();
	}

  protected void displayProcessParams() {
    if (directoryProcessRequired()) {
      if (getRecursive()) {
        System.out.println("Processing contents of " + getFullTarget() + " and its sub directories");
      } else {
        System.out.println("Processing contents of " + getFullTarget());
      }
    } else {
      System.out.println("Processing single file: " + getFullTarget());
    }
  }


	public void doProcessing() throws BadCommandLineProcessorArgumentsException {
		validateArgs();
		process();
	}
	
	public boolean getAnalyse() {
		return this.analyse;
	}


	public String[] getArgs() {
		return this.args;
	}

	public boolean getBuild() {
		return this.build;
	}

	public boolean getClearOutputFile() {
		return this.clearOutputFile;
	}

	public boolean getCompile() {
		return this.compile;
	}

	public boolean getDirectoryProcess() {
		return this.directoryProcess;
	}

	public boolean getErase() {
		return this.erase;
	}

	public Hashtable getExcludes() {
		return this.buildExclusionList;
	}

	public String getFullTarget() {
		return this.fullTarget;
	}

	public boolean getKillSource() {
		return this.killSource;
	}

	public boolean getNoCompile() {
		return noCompile;
	}

	public String getOutputFileName() {
		return this.outputFileName;
	}

	public boolean getRecursive() {
		return recursive;
	}
 
	public String getScriptEncoding() {
		return scriptEncoding;
	}

	public String getScriptRoot() {
		return scriptRoot;
	}

	public String getTarget() {
		return this.target;
	}

	public String getTestJar() {
		return this.testJar;
	}

	/**
	 * Main Entry point
	 */
	public static void main(String[] args) {

		try {
      ConcertoCLP cClp = new ConcertoCLP(args);
      cClp.doProcessing();
		} catch (BadCommandLineProcessorArgumentsException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Returns false only when not building and the directory path, lower-cased with separators
	 * turned to dots, contains an exclusion fragment. For example, "/w/scripts/syslib/html"
	 * becomes ".w.scripts.syslib.html", which contains "syslib.html". Matching is by substring, so
	 * "consoleold" is skipped as well.
	 */
	private boolean notBuildCheck(String canonicalRootPath) {
	
		boolean rv = true;
		
		if (!this.build) {
			for (int xf=0;xf<this.exclusionList.length;xf++) {

				if (canonicalRootPath.toLowerCase().replace(File.separatorChar, '.').indexOf(this.exclusionList[xf]) != -1) {
					rv = false;
					break;		
				}
			}
		}
		return rv;
	}

	protected boolean notInExcludeList(String fileName) {
		// Exact match on the relative path; an excluded directory stops the walk, so its contents
		// are skipped with it.
		return (this.buildExclusionList.containsKey(fileName) == false);
	}
	
	protected void openOutputFile() throws IOException {
		
		// A previously opened stream is closed first, ignoring errors, so repeated calls keep only
		// one open.
		if (this.fos != null) {
			try {
				this.fos.close();
			} catch (IOException e) {}
		}		

    File outputFile = new File(getOutputFileName());
    
    if (clearOutputFile()) {
    	outputFile.delete();
    }
    
    // Append mode: without -p, output from earlier runs is kept and new output goes after it.
    this.fos = new FileOutputStream(outputFile, true);
	}

	/**
	 * Handles processing
	 */
	protected void process() {

    displayProcessParams();

		if (directoryProcessRequired()) {
			processDirectory(getFullTarget(), getRecursive());
		} else {
			processFile(getFullTarget());
		}
	}

	/**
	 * Dedicated function to process all files within a defined directory
	 */
	private void processDirectory(String canonicalRootPath, boolean scanSubDirectories) {
		
		// The exclusion key is the path after the script root and its separator. Math.min keeps
		// substring in range when the path is the root itself, giving "" as the key. Root "/w/s"
		// and path "/w/s/app" give "app".
		if (notInExcludeList(canonicalRootPath.substring(Math.min(getScriptRoot().length() + 1, canonicalRootPath.length())).replace('\\', '/')) == true) {

			if (notBuildCheck(canonicalRootPath)) {
	
		File theDir = new File(canonicalRootPath);

				if (theDir.exists() && theDir.isDirectory()) {
					// list() returns null on an I/O error, in which case the directory is skipped
					// without a message.
					String fileList[]  = theDir.list();

					if (fileList != null) {

				// Process each file in the directory.
				for (int x=0; x<fileList.length; x++) {
					File theFile = new File(canonicalRootPath, fileList[x]);

							if (theFile.isFile()) {

						// Process file this will include analysing the file
						processFile(canonicalRootPath,fileList[x]);

							} else if (theFile.isDirectory() && scanSubDirectories) {

						try {
							// Subdirectories are canonicalised before recursing; one that cannot
							// be resolved is skipped.
							processDirectory(theFile.getCanonicalPath(),scanSubDirectories);

						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
	}
	}

	private void processFile(String canonicalURL) {

		// There is no Math.min guard here, so the path must be longer than the script root plus
		// one character. The file is then handed on with a null source path.
		if (notInExcludeList(canonicalURL.substring(getScriptRoot().length() + 1).replace('\\', '/')) == true) {

			processFile(null, canonicalURL);

		}
	}

	/**
	 * Dedicated function to process an individual file
	 */
	protected boolean processFile(String sourcePath, String fileName) {

		boolean rv = false;
		boolean include = false;
		boolean compileDone = false;
		
		// The path is joined with a backslash whatever the platform; the exclusion key turns
		// backslashes into '/' before lookup.
		String fileURL = sourcePath + '\\' + fileName;		

		if (notInExcludeList(fileURL.substring(getScriptRoot().length() + 1).replace('\\', '/')) == true) {
		
			if (validSrc(fileName)) {
		
				File f = new File(sourcePath, fileName);

				if (f.exists()) {

					// Compile file if parameters require it

					try {
						// validSrc has just run for this file, so a ".obf" file arrives here with
						// noCompile set and is not compiled.
						if (getCompile() == true && noCompile == false) {
							// Compile File
							String canName = f.getCanonicalPath();
							StringBuffer compileLog = new StringBuffer();
							compileLog.append("Compiling " + canName);
					

							compileDone = (new ESCompiler(getScriptEncoding())).compile(f);

							compileLog.append(compileDone ? " - OK" : " - Failed");

					System.out.println(compileLog);

							// The run ends with status 3 when -k asks to delete compiled source
							// and the delete fails, and with status 4 on the first compile
							// failure; remaining files are then not processed.
							if (getKillSource() == true && compileDone == true && f.delete() == false) {
								System.exit(3);
							}						
							
							if (compileDone == false) {
								System.exit(4);
							}
						}
						
						// Deletion needs a successful compile in this call, so with compilation
						// off or skipped nothing is erased.
						if (compileDone == true && getErase() == true) {
							f.delete();
						}
						
						// Clears the flag validSrc may have set, so the next file is compiled
						// again.
						setNoCompile(false);

					} catch (IOException e) {
					}
				}
			}
		}

		if (compileDone == true && include == true) {
			rv = true;
		}
		return rv;
	}

	public void setAnalyse(boolean x) {
		this.analyse = x;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public void setBuild(boolean x) {
		this.build = x;
	}

	public void setClearOutputFile(boolean x) {
		this.clearOutputFile = x;
	}

	public void setCompile(boolean x) {
		this.compile = x;
	}

	public void setDirectoryProcess(boolean x) {
		this.directoryProcess = x;
	}

	public void setErase(boolean x) {
		this.erase = x;
	}

	public void setExcludes(String x) {
		// StringTokenizer drops empty tokens from ",," or a trailing comma, and repeated paths
		// collapse to one key.
		StringTokenizer st = new StringTokenizer(x, ",");
		while (st.hasMoreTokens()) {
			this.buildExclusionList.put(st.nextToken(), "");
		}
	}

	public void setExternalTestNumber(int x) {
		this.externalTestNumbers.addElement(new Integer(x));
	}

	public void setFullTarget(String x) {
		this.fullTarget = x;
	}

	public void setInternalTestNumber(int x) {
		this.internalTestNumbers.addElement(new Integer(x));
	}

	public void setKillSource(boolean x) {
		this.killSource = x;
	}

	public void setNoCompile(boolean x) {
		this.noCompile = x;
	}

	public void setOutputFileName(String x) {
		this.outputFileName = x;
	}

	public void setRecursive(boolean x) {
		this.recursive = x;
	}

	public void setScriptEncoding(String x) {
		this.scriptEncoding = x;
	}
	
	public void setScriptRoot(String x) {
		this.scriptRoot = x;
	}

	public void setTarget(String x) {
		this.target = x;
	}

	public void setTestJar(String x) {
		this.testJar = x;
	}

	/**
	 * Validates that a file is of a type that can be analysed/validated
	 *
	 * @param fileName Filename to validate.
	 *
	 * @return Returns true if valid.
	 */
	protected boolean validSrc(String fileName) {

		// Accepts by suffix only and is case-sensitive, so "a.HTML" is rejected; ".obf" files are
		// accepted but marked not to compile.
		boolean result = false;

		if (fileName != null) {
			if (fileName.endsWith(".html")) {
				result = true;
			} else if (fileName.endsWith(".htm")) {
				result = true;
			} else if (fileName.endsWith(".jvx")) {
				result = true;
			} else if (fileName.endsWith(".xml")) {
				result = true;
			} else if (fileName.endsWith(".csv")) {
				result = true;
			} else if (fileName.endsWith(".js")) {
				result = true;
			} else if (fileName.endsWith(".xsp")) {
				result = true;
			} else if (fileName.endsWith(".obf")) {

				// Skip compilation of this file
				setNoCompile(true);
				result = true;
			}
		}
		return result;
	}

	protected void validateArgs() throws BadCommandLineProcessorArgumentsException {

		if (args.length > 0) {

			// Process arguments
			ArgumentProcessor a = new ArgumentProcessor(args, "kcarps:j:t:o:d:bi:e:x:");

			try {
				while (a.nextParameter()) {

	  			if (a.getOption() == 'c') {

						setCompile(true);

					} else if (a.getOption() == 'a') {

						setAnalyse(true);
			
					} else if (a.getOption() == 'r') {

						setRecursive(true);

					} else if (a.getOption() == 's') {

				setScriptRoot(a.getArgument());

					} else if (a.getOption() == 'j') {

						setTestJar(a.getArgument());
					
					} else if (a.getOption() == 't') {

						setTarget(a.getArgument());

					} else if (a.getOption() == 'o') {

						setOutputFileName(a.getArgument());

					} else if (a.getOption() == 'p') {

						setClearOutputFile(true);

					} else if (a.getOption() == 'd') {

				setScriptEncoding(a.getArgument());

					} else if (a.getOption() == 'b') {

						setBuild(true);

					} else if (a.getOption() == 'i') {

						// A non-numeric value makes Integer.parseInt throw NumberFormatException,
						// which passes out of this method unconverted.
						setInternalTestNumber(Integer.parseInt(a.getArgument()));

					} else if (a.getOption() == 'e') {

						setExternalTestNumber(Integer.parseInt(a.getArgument()));

					} else if (a.getOption() == 'k') {

						setKillSource(true);

					} else if (a.getOption() == 'x') {

						// Comma separated list of excluded paths
						setExcludes(a.getArgument());
					}
				}

		// Order of checks: a process (-c or -a) is required, then analyse mode's jar and output
		// file, then the script root and target; the first failed check ends validation with its
		// message.
		if (getCompile() == true || getAnalyse() == true) {

					if (getAnalyse() == true) {
						// Process required analyse mode parameters plus canonicalise paths

						// Test jar file
						if (getTestJar() != null) {
							File tj = new File(getTestJar());

							try {
								if (tj.exists() == false) {
									throw new BadCommandLineProcessorArgumentsException("Invalid path entered for analysis jar file");
								} else if(tj.toString().lastIndexOf(".jar") == -1) {
									throw new BadCommandLineProcessorArgumentsException("Analysis jar file specified isn't a 'jar' file");
								} else {
									setTestJar(tj.getCanonicalPath());
								}
							} catch (IOException ioe) {
								throw new BadCommandLineProcessorArgumentsException("Unable to get canonical path of the specified file");
							}
						}

						// Output file
						if (getOutputFileName() == null) {
							throw new BadCommandLineProcessorArgumentsException("Need to specify an output file");
						} else {
							File of = new File(getOutputFileName());

							try {
								setOutputFileName(of.getCanonicalPath());
								// The output file is opened during validation, so an analyse run
								// creates or appends to it before any file is processed.
								openOutputFile();
							} catch (IOException ioe) {
								throw new BadCommandLineProcessorArgumentsException("Unable to get canonical path of the specified output file");
							}
						}
					}

			if (getScriptRoot() != null) {
							
							// Get canonical path of the root;
							File rootFile = new File(getScriptRoot());
							
							try {
								if (rootFile.exists()) {
									// The root is canonicalised with '/' separators only when it
									// exists; otherwise it stays as typed and checkIsDir below
									// rejects it.
									setScriptRoot(rootFile.getCanonicalPath().replace(File.separatorChar, '/'));
								}
						} catch (IOException e) {
							throw new BadCommandLineProcessorArgumentsException("Unable to get canonical version of script root");
							}
							
					if (this.checkIsDir(getScriptRoot())) {	

							try {	
								// Get the target path if one was set.
								if (getTarget() == null) {
									// An empty target makes processRoot the script root itself, so
									// the whole tree is processed.
									setTarget("");
								} 

								File processRoot = new File(getScriptRoot(), getTarget());
								
								if (processRoot.exists() == true) {
									setFullTarget(processRoot.getCanonicalPath());
									
									if (processRoot.isDirectory() == true) {
										// A file target leaves directoryProcess false, so process
										// hands it to the single-file path.
										setDirectoryProcess(true);
									}								
						} else {
									throw new BadCommandLineProcessorArgumentsException("Target " + processRoot.getCanonicalPath() + " does not exist");
								}
							} catch (IOException e) {
								throw new BadCommandLineProcessorArgumentsException("Failed to determine target");
							}
					} else {
							throw new BadCommandLineProcessorArgumentsException("Specified scriptRoot " + getScriptRoot() + " is not a directory.");
						}
					} else {
						throw new BadCommandLineProcessorArgumentsException("scriptRoot has not been specified");
					}
				} else {
					throw new BadCommandLineProcessorArgumentsException("Haven't specified a process");
				}				
			} catch (InvalidOptionException ioe) {
				throw new BadCommandLineProcessorArgumentsException("Bad command line option: " + ioe.getMessage());
			}
		} else {
			throw new BadCommandLineProcessorArgumentsException("CommandLine arguments not set");
		}
	}
}
