package com.jalleria.concerto.utils.scriptdoc;

import com.jalleria.utils.argumentprocessor.ArgumentProcessor;
import com.dradera.utils.tree.FileTreeBuilder;
import com.dradera.utils.tree.Leaf;
import com.dradera.utils.tree.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds a tree of the script directory, then works through it in three phases: collect the files,
 * action each file leaf, and write the HTML pages. Progress is reported to a properties file only
 * when the progress constructor is used.
 */
public class ScriptDoc extends FileTreeBuilder {

	/**
	 * This is the package prefix with a trailing dot. copyFile turns the dots into path separators
	 * to find the ancillary files stored next to these classes, e.g.
	 * "com/jalleria/concerto/utils/scriptdoc/scriptDoc.css".
	 */
	public static final String CLASS_NAME = "com.jalleria.concerto.utils.scriptdoc.";
	public static final String DOCS_DIR = "docs";
	public static final String OVERVIEW_DOC = "docs_overview.html";
	public static final String INDEX_DOC = "docs_index.html";
	public static final String FUNCTIONS_DOC = "docs_functions.html";

	//names of files to copy
	public static final String DOCS_CSS = "style_sheet";
	public static final String BAR_IMAGE = "bar_image";
	public static final String BEND_IMAGE = "bend_image";
	public static final String BOX_IMAGE = "box_image";
	public static final String COMPANY_IMAGE = "company_image";
	public static final String FILE_IMAGE = "file_image";
	public static final String FOLDER_IMAGE = "folder_image";
	public static final String SPACE_IMAGE = "space_image";
	public static final String TEE_IMAGE = "tee_image";
	public static final String DOCS_HELP = "html_help";
	
	//progress processing fields
	public static final String PHASE_0 = "Initialisation";
	public static final String PHASE_1 = "Collecting source file info";
	public static final String PHASE_2 = "Parsing source files";
	public static final String PHASE_3 = "Writing documentation";
	public static final String COMPLETED = "Documentation complete";
	public static final String ABORTED = "Documentation aborted";

	public static final String ACTIVE = "active";
	public static final String FINISHED = "finished";
	
	/**
	 * These are the keys of the progress properties file. writeProgress writes all of them except
	 * ABORT, which it only reads.
	 */
	public static final String STATUS = "status";
	public static final String PHASE = "phase";
	public static final String FILE_COUNT = "fileCount";
	public static final String PARSE_COUNT = "parseCount";
	public static final String DOC_COUNT = "docCount";
	public static final String DATA = "additionalData";
	public static final String ABORT = "abort";
	
	//and in case we cannot find one
	public static final String defaultProperties =
		DOCS_CSS + "=scriptDoc.css\n"
		+ BAR_IMAGE + "=bar.gif\n"
		+ BEND_IMAGE + "=bend.gif\n"
		+ BOX_IMAGE + "=box.gif\n"
		+ COMPANY_IMAGE + "=company.gif\n"
		+ FILE_IMAGE + "=file.gif\n"
		+ FOLDER_IMAGE + "=folder.gif\n"
		+ SPACE_IMAGE + "=space.gif\n"
		+ TEE_IMAGE + "=tee.gif\n"
		+ DOCS_HELP + "=help.html\n";

//the name of the progress file and the docs directory
private String progressFileName;
private String documentDirectory;

//the root node of the hierarchy
private Node rootNode;

//the index holding all doc lines etc for faster searching in large files
//for a single class.
private ScriptDocIndex index = new ScriptDocIndex();

//the properties to load
private Properties props = new Properties();

//the files to copy/validate
private String[] neededFiles;
/**
 * Only the command-line constructor sets this to true. The progress constructor leaves neededFiles
 * null, so copying must stay off for that path.
 */
private boolean  checkFiles;
private int   docsFileCount = 0;
private boolean concertoFlag = false;
/**
 * Constructor
 */
public ScriptDoc(String rootDir, String docsDirectory, String propertiesFileName) {
	super(rootDir);
	documentDirectory = docsDirectory;
	InputStream inStream = null;

	// A missing or unreadable properties file falls back to the built-in defaults. A file that
	// loads but lacks a key leaves that entry of neededFiles null.
	if(propertiesFileName != null && propertiesFileName.length() > 0) {
		try {
			inStream = new FileInputStream(propertiesFileName);
		} catch(FileNotFoundException e) {
			// skip
		}
	}
	if(inStream == null) {
		inStream = new ByteArrayInputStream(defaultProperties.getBytes());
	}
	
	// A failed load is ignored, leaving props empty or only partly filled.
	try {
		props.load(inStream);
	} catch(IOException e) {
		//skip
	}
	// The ten entries follow the key order above, and writeDocs checks and copies every one of
	// them.
	neededFiles = new String[10];
	neededFiles[0] = props.getProperty(DOCS_CSS);
	neededFiles[1] = props.getProperty(BAR_IMAGE);
	neededFiles[2] = props.getProperty(BEND_IMAGE);
	neededFiles[3] = props.getProperty(BOX_IMAGE);
	neededFiles[4] = props.getProperty(COMPANY_IMAGE);
	neededFiles[5] = props.getProperty(FILE_IMAGE);
	neededFiles[6] = props.getProperty(FOLDER_IMAGE);
	neededFiles[7] = props.getProperty(SPACE_IMAGE);
	neededFiles[8] = props.getProperty(TEE_IMAGE);
	neededFiles[9] = props.getProperty(DOCS_HELP);
	checkFiles = true;

}

/**
 * ScriptDoc constructor that reports its progress to a file.
 * @param rootDir  Name of the root directory for the tree.
 * @param progress Name of the progress file to use.
 * @param props	   Properties object with current settings.
 * @param concertoFlag flag stored for the caller
 */
public ScriptDoc(String rootDir, String progress, Properties props, boolean concertoFlag) {
	// documentDirectory stays null here, so the docs go to rootDir/docs. The supplied props must
	// hold the image and stylesheet keys, otherwise the pages get src="null".
	super(rootDir);
	progressFileName = progress;
	this.props = props;
	this.concertoFlag = concertoFlag;
	// This runs before anything else, so an abort=true already in the progress file stops the run
	// at its first check.
	writeProgress(ACTIVE, PHASE_0, "");
	checkFiles = false;
}

/**
 * Process the function info for the current directory, and recursively call
 * ourselves for all directories below this one.
 * @param node    The current directory node to process.
 */
public void actionHierarchy(Node node) {

	// Each directory is indexed by its name with type "Directory" and links to the overview page.
	// The null leaf and entry are allowed because only "Function:" entries use them.
	index.addEntry(node.getName(), OVERVIEW_DOC, "",
				   "Directory", null, null);
	
	Enumeration childEnum = node.getChildren();
	while (childEnum.hasMoreElements()) {
		Leaf child = (Leaf) childEnum.nextElement();
		if (child.isNode()) {
			actionHierarchy((Node) child);

		} else {
			writeProgress(ACTIVE, PHASE_2, child.getName());
			// actionFileCount counts the leaves actioned and is reported as PARSE_COUNT.
			child.action(this);
			actionFileCount++;

		}
	
		// Stop is checked after every child, including after a subdirectory returns, so an abort
		// unwinds the whole recursion.
		if (stopRequested) {
			break;
		}
	}
	
}

	//copy needed files from jar/classpath to docs directory
	private void copyFile(String toCopy) {
	    // The class path is searched in order, and the first jar entry or directory file that
	    // matches wins.
	    InputStream jfStream = null;
		try {
			String cpString = System.getProperties().getProperty("java.class.path");
			StringTokenizer cpTokens = new StringTokenizer(cpString, File.pathSeparator);
			//search through class path for jar/zip files that contain files
			//we want to copy into the docs directory only if the ones in the
			//docs directory are not good
			while(cpTokens.hasMoreTokens()) {
				String cpCur = cpTokens.nextToken();
				File jarFilePathFile = new File(cpCur);
				//try for a jarfile
	            if( jarFilePathFile.isFile() && jarFilePathFile.canRead() ) {
	                ZipFile jarFile = new ZipFile(jarFilePathFile.getCanonicalPath());
	                ZipEntry jarFileSummaryEntry;
	                // Zip entry names always use '/', whatever the platform separator is.
	                String summaryFileName = new StringBuffer(CLASS_NAME.replace('.', '/')).append(toCopy).toString();
                    if( (jarFileSummaryEntry = jarFile.getEntry(summaryFileName)) != null ) {
                       jfStream = jarFile.getInputStream(jarFileSummaryEntry);
                       break;
                    }
                //try for a directory
	            } else if(jarFilePathFile.isDirectory()) {
	            	// In a class-path directory the same name is built with the platform
	            	// separator.
	            	String summaryFileName = new StringBuffer(cpCur).append(File.separator)
	            			.append(CLASS_NAME.replace('.', File.separatorChar)).append(toCopy).toString();
	            	File summaryFile = new File(summaryFileName);
	            	if(summaryFile.canRead()) {
	            		jfStream = new FileInputStream(summaryFileName);
	            		break;
	            	}
	            }
		}
        // If nothing matched, no file is copied and nothing is reported.
        if(jfStream != null) {
        	//write the file to the docs directory
    		FileOutputStream outStream = new FileOutputStream(
    				new StringBuffer(createDocsDirectory()).append(File.separator)
    				                .append(toCopy).toString());
    		int sumRead = 0;
    		byte[] buffer = new byte[1024];
    		// The copy runs in 1024-byte chunks until read returns -1.
    		while( sumRead != -1 ) {
    			sumRead = jfStream.read(buffer);
    			if( sumRead != -1 ) {
    				outStream.write(buffer,0,sumRead);
    			}
    		}
    		jfStream.close();
    		outStream.close();
        }
   } catch( IOException e) {
           // An I/O error gives up on this file only, and writeDocs carries on with the next one.
           return;
   }
    }

/**
 * Work out the location and name of the doc directory.  The file separator
 * is inserted at the appropriate point.
 *
 * @return the filepath and name of the doc directory.
 */
private String createDocsDirectory() {
	// An explicit docs directory wins. Otherwise the result is the root plus "docs", e.g.
	// "/scripts" gives "/scripts/docs". String.valueOf turns a null root into "null".
	if(documentDirectory != null) {
		return documentDirectory;
	}
	String rootDir = getRootDirectory();
	return new StringBuffer(String.valueOf(rootDir)).append(File.separator)
	                                .append(DOCS_DIR).toString();
}

/**
 * Work out the name of the associated doc file for the given leaf.
 *
 * @param leaf the Leaf to work out the doc file name of.
 * @return the filepath and name of the doc file.
 */
public String createDocsFileName(Leaf leaf) {

	// This drops the first character of the joined path. Dots and spaces then become underscores,
	// so the names "a.b" and "a_b" in the same directory map to the same page.
	String fileName = leaf.getPathFromRoot("_").substring(1);
	fileName = fileName.replace('.', '_');
	fileName = fileName.replace(' ', '_');
	
	return new StringBuffer(fileName).append(".html").toString();
}

/**
 * Write a string of HTML that represents the directory structure.
 *
 */
public String createHTMLOverview(Node parent, String[] images) {

	// images holds one column per ancestor level: a bar where that ancestor has later siblings,
	// and a space where it was the last one.
	StringBuffer retVal = new StringBuffer();

	Enumeration childEnum = parent.getChildren();

	//count the children so that the last one gets the bend image
	int numberChildren = 0;
	// An Enumeration cannot be rewound, so the children are counted in one pass and enumerated
	// again below.
	while (childEnum.hasMoreElements()) {
		childEnum.nextElement();
		numberChildren++;
	}
	
	childEnum = parent.getChildren();

	while (childEnum.hasMoreElements()) {
		for (int i=0 ; i<images.length ; i++) {
			retVal.append(new StringBuffer("<img src=\"").append(images[i])
					.append("\" border=\"0\">\n").toString());
		}
		numberChildren--;
		// The last child gets a bend connector and every other child gets a tee.
		if (numberChildren == 0) {
			retVal.append(new StringBuffer("<img src=\"").append(props.getProperty(BEND_IMAGE))
					.append("\" border=\"0\">\n").toString());
		} else {
			retVal.append(new StringBuffer("<img src=\"")
					.append(props.getProperty(TEE_IMAGE)).append("\" border=\"0\">\n").toString());
		}

		Leaf currentChild = (Leaf) childEnum.nextElement();

		if (currentChild.isNode()) {
			retVal.append(new StringBuffer("<img src=\"").append(props.getProperty(FOLDER_IMAGE))
		                  .append("\" border=\"0\">\n").toString());

			retVal.append(new StringBuffer("<span class=\"text\">").append(currentChild.getName())
					.append("</span><br>\n").toString());
			
			// Each subdirectory gets its own copy of the prefix, so siblings never share or extend
			// one array.
			String[] nextImages = new String[images.length + 1];
			System.arraycopy(images, 0, nextImages, 0, images.length);
			// Below the last child the column is left blank. Otherwise a bar carries down to the
			// later siblings.
			if (numberChildren == 0) {
				nextImages[images.length] = props.getProperty(SPACE_IMAGE);
			} else {
				nextImages[images.length] = props.getProperty(BAR_IMAGE);
			}
			
			retVal.append(createHTMLOverview((Node) currentChild,
			                                 nextImages));
		} else {
			// Every child that is not a node must be a FileLeaf, or this cast throws.
			if (((FileLeaf)currentChild).canDocument()) {
				retVal.append(new StringBuffer("<img src=\"").append(props.getProperty(FILE_IMAGE))
					.append("\" border=\"0\">\n").toString());
				retVal.append(new StringBuffer("<a href=\"").append(createDocsFileName(currentChild))
	                      .append("\">").append(currentChild.getName()).append("</a><br>\n").toString());
			} else {
				retVal.append(new StringBuffer("<img src=\"").append(props.getProperty(BOX_IMAGE))
	                      .append("\" border=\"0\">\n").toString());
				retVal.append(new StringBuffer("<span class=\"text\">").append(currentChild.getName())
	                      .append("</span><br>\n").toString());
			}			
		}
	}

	return retVal.toString();
}

/**
 * Recursively walk the directory structure of the filesystem from the root
 * directory specified down building nodes and attaching file leaves to them.
 * This can take a while on large trees.
 *
 * @throws IOException if there is any problem accessing the file system that 
 * needs to be propogated up to the caller.
 */
public Node createHierarchy(String rootDir) throws IOException {
	File file = new File(rootDir);
	Node node = new FileNode(file.getName());

	// list() returns null when the path is not a readable directory, and this returns an empty
	// node.
	String[] children = file.list();

	if (children == null) {
		return node;
	}

	for (int i=0 ; i<children.length ; i++) {
		File childFile = new File(file, children[i]);
		if (childFile.isDirectory()) {
			String fullFileName = new StringBuffer(String.valueOf(file)).append(File.separator)
			                                                    .append(children[i]).toString();
			// The match is an exact string comparison. The docs directory is skipped only when its
			// path is spelled exactly the way this walk builds it.
			if(fullFileName.equals(createDocsDirectory())) {
				//the doc directory is not to be treated as a source directory
				continue;
			}
			Leaf child = createHierarchy(fullFileName);
			child.setParent(node);
			child.setType(DIR_TYPE);
			node.putChild(child);

		} else {
			Leaf newFile = new FileLeaf(children[i]);
			newFile.setParent(node);
			newFile.setType(FILE_TYPE);
			node.putChild(newFile);
			
			// totalFileCount counts files only, never directories.
			totalFileCount++;
			writeProgress(ACTIVE, PHASE_1, newFile.getName());

			// Stop is noticed only after a file is added, because only that branch writes
			// progress.
			if (stopRequested) {
				break;
			}
		}
	}
	
	return node;
}

/**
 * Return the html for the footer for all the doc pages.
 *
 * @return html string for the footer.
 */
public String createHtmlFooter() {

	StringBuffer buffer = new StringBuffer();

	buffer.append("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"2\">\n");
	buffer.append("<tr>\n");
	buffer.append(new StringBuffer("<td><img src=\"").append(props.getProperty(COMPANY_IMAGE))
	                              .append("\" border=\"0\"></td>").toString());
	// These links must stay equal to OVERVIEW_DOC, INDEX_DOC and FUNCTIONS_DOC.
	buffer.append("<td class=\"h3\"><a href=\"docs_overview.html\">OverView</a></td>\n");
	buffer.append("<td class=\"h3\"><a href=\"docs_index.html\">Index</a></td>\n");
	buffer.append("<td class=\"h3\"><a href=\"docs_functions.html\">Function List</a></td>\n");
	buffer.append(new StringBuffer("<td class=\"h3\"><a href=\"").append(props.getProperty(DOCS_HELP))
            .append("\">Help</a></td>\n").toString());
	buffer.append("</tr>\n");
	buffer.append("</table>\n");
	buffer.append("<hr>\n");
	buffer.append("</body>\n");
	buffer.append("</html>\n");
	
	return buffer.toString();
}

/**
 * Return the html for the header for the given name.
 *
 * @param pageName the name of the page to give in the title.
 * @return html string for the header.
 */
public String createHtmlHeader(String pageName) {

	StringBuffer buffer = new StringBuffer();

	// The header opens html and body and the footer closes them, so every page writes header,
	// content and footer in that order.
	buffer.append("<html>\n");
	buffer.append("<head>\n");
	
	buffer.append(new StringBuffer("<link rel=\"stylesheet\" href=\"").append(props.getProperty(DOCS_CSS))
	      .append("\" type=\"text/css\">\n").toString());
	buffer.append(new StringBuffer("<title>Concerto ScriptDoc").append(pageName).append("</title>\n").toString());
	buffer.append("</head>\n");
	buffer.append("<body>\n");
	buffer.append("<hr>\n");

	buffer.append("<table width=\"100%\" border=\"0\" cellpadding=\"2\" cellspacing=\"2\">\n");
	buffer.append("<tr>\n");
	buffer.append(new StringBuffer("<td><img src=\"").append(props.getProperty(COMPANY_IMAGE))
	                              .append("\" border=\"0\"></td>").toString());
	buffer.append("<td class=\"h3\"><a href=\"docs_overview.html\">OverView</a></td>\n");
	buffer.append("<td class=\"h3\"><a href=\"docs_index.html\">Index</a></td>\n");
	buffer.append("<td class=\"h3\"><a href=\"docs_functions.html\">Function List</a></td>\n");
	buffer.append(new StringBuffer("<td class=\"h3\"><a href=\"").append(props.getProperty(DOCS_HELP))
		      .append("\">Help</a></td>\n").toString());
	buffer.append("</tr>\n");
	buffer.append("</table>\n");

	return buffer.toString();
}
	/**
	 * Query the index into the tree for functions and anything else we want
	 * to pull out.  This is only valid once run() has been called and the
	 * process has finished.
	 * @return the ScriptDocIndex for searching.
	 */
	public ScriptDocIndex getIndex() {
		return index;
	}

	/**
	 * Query the root Node of the directory tree that was scanned.  This is
	 * only valid once run() has been called and the process has finished.
	 * @return the root Node of the tree actioned.
	 */
	public Node getRootNode() {
		return rootNode;
	}

/**
 * The main that is called to run the ScriptDoc stuff.
 *
 * @param args the root file directory.
 */
public static void main(String[] args) {

	ArgumentProcessor ap = new ArgumentProcessor(args, "f:d:p:");
	String rootDirectory = ap.getOptionArgument('f');
	// -f is required. Without it only the usage line is printed.
	if (rootDirectory == null) {
		writeHelp(args);
		return;
	}
	String docsDirectory = ap.getOptionArgument('d');
	String propertiesFileName = ap.getOptionArgument('p');

	// The command-line constructor is used here, so there is no progress file and the ancillary
	// files are checked.
	ScriptDoc tb = new ScriptDoc(rootDirectory, docsDirectory, propertiesFileName);

	tb.run();
}

	/**
	 * Run method overridden from the FileTreeBuilder to include the
	 * extra processing needed to build the ScriptDoc index and the ordered
	 * function list and the updating of the progress file.
	 */
	public void run() {
		
		//initialise flags
		errStatus = null;

		try {
			//get data on the files in the tree
			writeProgress(ACTIVE, PHASE_1, "");
			// The order matters: the tree must exist before actioning, and actioning fills the
			// index that writeDocs reads.
			rootNode = createHierarchy(getRootDirectory());
			rootNode.setType(DIR_TYPE);
			// createHierarchy named the root by its last path component. It is renamed to the full
			// root path, which is what the overview shows.
			rootNode.setName(getRootDirectory());
			//parse the souce files
			writeProgress(ACTIVE, PHASE_2, "");
			actionHierarchy(rootNode);
			writeProgress(ACTIVE, PHASE_3, "");
			writeDocs(rootNode);
		} catch (IOException e) {
			// An I/O failure is kept in errStatus, and the finishing steps below still run.
			errStatus = e.toString();
		}
		
		building = false;
		finished = true;
		
		//final progress file write
		String endState = COMPLETED;
		
		// The end state depends only on stopRequested. A run that failed with an I/O error still
		// reports COMPLETED.
		if (stopRequested) {
			endState = ABORTED;
		}
		writeProgress(FINISHED, endState, "");
	}

/**
 * Write a docs page for each child file leaf under the given node.
 */
public void writeChildDocs(Node parent) {

	Enumeration childEnum = parent.getChildren();
	while (childEnum.hasMoreElements()) {
		Leaf child = (Leaf) childEnum.nextElement();
		if (child.isNode()) {
			writeChildDocs((Node) child);
		} else {
			if( ((FileLeaf)child).canDocument() ) {
				// The docs directory is created on the first documentable file. mkdir creates only
				// the last level, so its parent must already exist.
				String newFileName = createDocsDirectory();
				File newFileDir = new File(newFileName);
				if (!newFileDir.exists()) {
					newFileDir.mkdir();
				}
				
				newFileName = new StringBuffer(newFileName).append(File.separator)
				                                           .append(createDocsFileName(child)).toString();
				
				try {
					FileWriter writer = new FileWriter(newFileName);
					writer.write(createHtmlHeader(child.getName()));
					writer.write(((FileLeaf)child).createHtmlDoc(this));
					writer.write(createHtmlFooter());
					writer.flush();
					writer.close();
					docsFileCount++;
					writeProgress(ACTIVE, PHASE_3, newFileName);
				} catch (IOException e) {
					// A page that fails is printed to stdout and the walk continues. docsFileCount
					// counts only the pages written.
					System.out.println(e);
				}
			}
		}
		if (stopRequested) {
			break;
		}
	}
}

/**
 * Write docs for the entire tree from the start node given.
 */
public void writeDocs(Node start) {
//write docs for every file in the tree
writeChildDocs(rootNode);

// The summary pages come after the per-file pages and draw on the index filled during actioning.
writeOverviewDoc();
writeIndexDoc();
writeFunctionsDoc();
//verify/copy ancillary files to docs directory unless already there
if(checkFiles) {
	for(int i = 0; i < neededFiles.length; i++) {
		String copyFilePath = new StringBuffer(createDocsDirectory()).append(File.separator).append(neededFiles[i]).toString();
		File copyFile = new File(copyFilePath);
		// Existing files are kept, so a customised stylesheet or image in the docs directory is
		// never overwritten.
		if(!copyFile.isFile()) {
			copyFile(neededFiles[i]);
		}
	}
		
}
}

/**
 * Write the function list doc file.
 */
public void writeFunctionsDoc() {

	String fileName = new StringBuffer(createDocsDirectory()).append(File.separator)
	                                                         .append(FUNCTIONS_DOC).toString();
	FileWriter writer;

	try {
		writer = new FileWriter(fileName);
		writer.write(createHtmlHeader("Functions"));
		writer.write("<hr>\n");
		writer.write("<p class=\"h2\">ScriptDoc Functions</p>\n");
		writer.write(index.createFunctionsHTML());
		writer.write("<hr>\n");
		writer.write(createHtmlFooter());
		writer.flush();
		writer.close();
	} catch (IOException e) {
		System.out.println(e);
	}
}
public static void writeHelp(String[] args) {
	System.out.println(
		new StringBuffer("usage: ").append(args.length > 0 ? args[0] : "ScriptDoc")
		                                                        .append(" -f rootDirectory [-d docsDirectory -p propertiesFile]")
		                                                        .toString());
}
/**
 * Write the index doc file.
 */
public void writeIndexDoc() {
	
	String fileName = new StringBuffer(createDocsDirectory()).append(File.separator)
	                                                         .append(INDEX_DOC).toString();
	FileWriter writer;

	try {
		writer = new FileWriter(fileName);
		writer.write(createHtmlHeader("Index"));
		writer.write("<hr>\n");
		writer.write("<p class=\"h2\">ScriptDoc Index</p>\n");
		writer.write(index.createIndexHTML());
		writer.write("<hr>\n");
		writer.write(createHtmlFooter());
		writer.flush();
		writer.close();
	} catch (IOException e) {
		System.out.println(e);
	}
}

/**
 * Write the overview doc file.
 */
public void writeOverviewDoc() {
	
	String fileName = createDocsDirectory();

	fileName = new StringBuffer(fileName).append(File.separator).append(OVERVIEW_DOC).toString();

	FileWriter writer;

	try {
		writer = new FileWriter(fileName);
		writer.write(createHtmlHeader("Overview"));
		writer.write("<hr>\n");
		writer.write("<p class=\"h2\">Directory Structure Overview</p>\n");
	
		writer.write(new StringBuffer("<img src=\"").append(props.getProperty(SPACE_IMAGE))
	                      .append("\" border=\"0\">\n").toString());
		writer.write(new StringBuffer("<img src=\"").append(props.getProperty(FOLDER_IMAGE))
	                    .append("\" border=\"0\">\n").toString());
		String name = rootNode.getName();

		// The root name is the full root path, shown with forward slashes.
		writer.write(new StringBuffer(name.replace('\\', '/')).append("<br>\n").toString());
	
		// The first column is a space, matching the space written before the root's folder image
		// so the children line up under it.
		String[] array = new String[1];
		array[0] = props.getProperty(SPACE_IMAGE);
	
		writer.write(createHTMLOverview(rootNode, array));
		writer.write("<hr>\n");
		writer.write(createHtmlFooter());
		writer.flush();
		writer.close();
	} catch (IOException e) {
		System.out.println(e);
	}
}
	//write progress to given file.
	private void writeProgress(String status, String phase, String data) {
		
		//no progress file is used when run from the command line
		if (progressFileName == null) {
			// There is no progress file when the command-line constructor is used.
			return;
		}
		//get the progress file and see if the user has requested abandon
		try {
			// This local object shadows the settings field, so reading the progress file never
			// touches the page settings.
			Properties props = new Properties();
			FileInputStream iStream = new FileInputStream(progressFileName);
			props.load(iStream);
			String abort = props.getProperty(ABORT);
			// Only the exact value "true" requests a stop. The rewrite below drops the abort key,
			// so stopRequested is then the only record of the request.
			if(abort != null && abort.equals("true")) {
				stopRequested = true;
			}
			iStream.close();
		} catch (IOException ioe) {
			//can ignore as it possibly just doesn't have it yet
		}
		//write the progress items anyway
		try {
			// The whole file is replaced on every call with the current counts.
			FileOutputStream out = new FileOutputStream(progressFileName);
			Properties props = new Properties();
			props.put(STATUS, status);
			props.put(PHASE, phase);
			props.put(FILE_COUNT, String.valueOf(totalFileCount));
			props.put(PARSE_COUNT, String.valueOf(actionFileCount));
			props.put(DOC_COUNT, String.valueOf(docsFileCount));
			props.put(DATA, data);
			props.store(out, "Concerto ScriptDoc progress file");
			out.flush();
			out.close();
		} catch(IOException e) {
			//do nothing
		}
	}
}
