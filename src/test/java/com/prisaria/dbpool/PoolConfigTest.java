/*
 * Checks that the shared PoolConfig reads conf/db.properties, including per-pool settings and null
 * for an unnamed pool, and what shape main's printout has. A second test swaps in a fresh instance
 * built from a temporary file to check defaults for bad, empty and missing values, then reloads
 * from another file through setPROPFILE.
 */
package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

public class PoolConfigTest {

	@Test
	public void readsConfDbProperties() {
		PoolConfig pc = PoolConfig.getInstance();
		assertEquals("org.h2.Driver", pc.getDriver());
		assertEquals("jdbc:h2:mem:dbpool;MODE=Oracle;DB_CLOSE_DELAY=-1", pc.getUrl());
		assertEquals("sa", pc.getUser());
		assertEquals("", pc.getPassword());
		assertEquals(10, pc.getPoolSetting("basicpool").getMaxActive());
		assertEquals(4, pc.getPoolSetting("querypool").getMaxActive());
		assertEquals(1, pc.getPoolSetting("querypool").getMinIdle());
		assertEquals(2, pc.getPoolSetting("specificpool").getMaxActive());
		assertNull(pc.getPoolSetting("nopool"));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Captures standard output; the finally block restores it even when main throws.
		System.setOut(new PrintStream(buf));
		try {
			PoolConfig.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break, so the count holds for either line ending.
		String[] lines = buf.toString().trim().split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[0].startsWith(PoolSetting.class.getName()));
		assertTrue(lines[1].startsWith(PoolSetting.class.getName()));
	}

	@Test
	public void readsAnotherFileWithDefaults() throws Exception {
		File first = File.createTempFile("pool", ".properties");
		File second = File.createTempFile("pool", ".properties");
		// maxActive is not a number, maxWait is empty and minEvictableIdleTimeMillis is absent, so
		// the asserts below see 8, -1 and 1800000.
		write(first, "pool.database.url=jdbc:other\npool.poolnames=onepool\n"
				+ "onepool.maxActive=abc\nonepool.maxIdle=3\nonepool.maxWait=\n");
		write(second, "pool.poolnames=twopool\ntwopool.maxWait=700\n");
		PoolConfig saved = PoolConfig.instance;
		// Clearing the shared instance makes getInstance(path) build a new one from the first
		// file; the saved one is restored in finally so other tests keep it.
		PoolConfig.instance = null;
		try {
			PoolConfig pc = PoolConfig.getInstance(first.getPath());
			assertEquals("jdbc:other", pc.getUrl());
			PoolSetting ps = pc.getPoolSetting("onepool");
			assertEquals(8, ps.getMaxActive());
			assertEquals(3, ps.getMaxIdle());
			assertEquals(-1, ps.getMaxWait());
			assertEquals(1800000, ps.getMinEvictableIdleTimeMillis());
			assertNull(pc.getPoolSetting("twopool"));

			// After switching files, settings from the second file become visible.
			pc.setPROPFILE(second.getPath());
			assertEquals(700, pc.getPoolSetting("twopool").getMaxWait());
		} finally {
			PoolConfig.instance = saved;
			saved.setPROPFILE("conf/db.properties");
			first.delete();
			second.delete();
		}
	}

	private static void write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}
