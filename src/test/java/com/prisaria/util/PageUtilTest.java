/*
 * Checks page arithmetic: page counts round up (45 rows at 20 a page give 3), a row's page, a
 * page's 1-based first and last rows (page 3 spans 41 to 60), and 0 for a zero page size or page
 * 0.
 */
package com.prisaria.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PageUtilTest {

	@Test
	public void pageCountsRoundUp() {
		assertEquals(3, PageUtil.getPageNum(45));
		assertEquals(2, PageUtil.getPageNum(40));
		assertEquals(3, PageUtil.countPages(45, 20));
		assertEquals(2, PageUtil.countPages(40, 20));
	}

	@Test
	public void indexesArePageBounds() {
		// Row 20 is the last of page 1; row 21 starts page 2.
		assertEquals(1, PageUtil.getPageIndex(20, 20));
		assertEquals(2, PageUtil.getPageIndex(21, 20));
		assertEquals(41, PageUtil.getStartIndexByPage(3, 20));
		assertEquals(60, PageUtil.getEndIndexByPage(3, 20));
	}

	@Test
	public void zeroPageSizeGivesZero() {
		assertEquals(0, PageUtil.getPageNum(45, 0));
		assertEquals(0, PageUtil.countPages(45, 0));
		assertEquals(0, PageUtil.getPageIndex(21, 0));
		assertEquals(0, PageUtil.getStartIndexByPage(3, 0));
		assertEquals(0, PageUtil.getEndIndexByPage(3, 0));
		assertEquals(0, PageUtil.getStartIndexByPage(0, 20));
	}
}
