package com.zalrovan.witangostudio.projectView;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The .tpf keeps file paths relative to its folder and the site login encrypted; it reopens elsewhere. */
public class ProjectFileTest {

	@Test
	public void writtenMovedAndReopened() throws Exception {
		File dir = Files.createTempDirectory("ztpf").toFile();
		File page = new File(dir, "pages/index.taf");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "x".getBytes());

		ZalrovanProject p = new ZalrovanProject();
		p.setProjectName("demo");
		p.setFilePath(new File(dir, "demo.tpf").getPath());
		p.setProjectTitle("Demo");
		p.getFilesRootNode().appendChild(new ProjectTreeFileNode(page));
		ProjectTreeSiteNode site = new ProjectTreeSiteNode();
		site.setSiteName("ftp");
		site.setAddress("127.0.0.1");
		site.setUserName("zalrovan");
		site.setPassword("s3cret");
		site.setHasCredentials(true);
		p.getSitesRootNode().appendChild(site);
		p.saveProject();

		String xml = new String(Files.readAllBytes(new File(dir, "demo.tpf").toPath()));
		assertTrue(xml, xml.contains("pages" + File.separator + "index.taf]]>"));
		assertFalse(xml.contains(dir.getPath()));
		assertFalse(xml.contains("s3cret"));
		assertFalse(xml.contains(">zalrovan<"));

		File moved = new File(dir.getPath() + "-moved");
		Files.move(dir.toPath(), moved.toPath());
		ZalrovanProject q = ZalrovanProject.getExistingProject(new File(moved, "demo.tpf"));
		assertEquals("Demo", q.getProjectTitle());
		assertNotNull(q.getExistingFileNode(q.getFilesRootNode(), new File(moved, "pages/index.taf").getPath()));
		assertEquals("s3cret", q.getExistingSiteNode("ftp").getPassword());
		assertEquals("zalrovan", q.getExistingSiteNode("ftp").getUserName());
	}
}
