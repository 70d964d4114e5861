/*
 * Supplies comparators that sort File lists by name, modification time or extension, ascending or
 * descending. Every comparator puts directories before files in both directions; only the order
 * inside each group changes. The type comparators order directories among themselves by
 * File.compareTo in both directions, while the name and time comparators reverse directories as
 * well.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.util.Comparator;

public class FileComparatorFactory {
	/**
	 * 带文件夹文件名升序
	 */
	public Comparator<File> getNameUpComparator() {
		return new NameUpComparator();
	}
	class NameUpComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			boolean lDir = lhs.isDirectory();
			boolean rDir = rhs.isDirectory();
			if(lDir && !rDir){
				return -1;
			}else if(!lDir && rDir){
				return 1;
			}
			// Compares the full path ignoring case; within one folder this matches name order.
			return lhs.getPath().compareToIgnoreCase(rhs.getPath());
		}
	}
	/**
	 * 带文件夹文件名降序
	 */
	public Comparator<File> getNameDownComparator() {
		return new NameDownComparator();
	}
	class NameDownComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			boolean lDir = lhs.isDirectory();
			boolean rDir = rhs.isDirectory();
			if(lDir && !rDir){
				return -1;
			}else if(!lDir && rDir){
				return 1;
			}
			// Operands are swapped for descending; the directory-first rule above still holds.
			return rhs.getPath().compareToIgnoreCase(lhs.getPath());
		}
	}
	/**
	 * 带文件夹时间升序
	 */
	public Comparator<File> getTimeUpComparator() {
		return new TimeUpComparator();
	}
	class TimeUpComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			int returnValue = -1;
			try{
				boolean lDir = lhs.isDirectory();
				boolean rDir = rhs.isDirectory();
				if(lDir && !rDir){
					return returnValue;
				}else if(!lDir && rDir){
					return 1;
				}
				// Oldest first: lastModified 1000 against 2000 returns -1.
				if(lhs.lastModified() > rhs.lastModified()){
					return 1;
				}else if(lhs.lastModified() == rhs.lastModified()){
					return 0;
				}else{
					return -1;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}
		}
	}
	/**
	 * 带文件夹时间降序
	 */
	public Comparator<File> getTimeDownComparator() {
		return new TimeDownComparator();
	}
	class TimeDownComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			int returnValue = -1;
			try {
				boolean lDir = lhs.isDirectory();
				boolean rDir = rhs.isDirectory();
				if(lDir && !rDir){
					return returnValue;
				}else if(!lDir && rDir){
					return 1;
				}
				// Newest first: lastModified 2000 against 1000 returns -1.
				if(lhs.lastModified() > rhs.lastModified()){
					return returnValue;
				}else if(lhs.lastModified() == rhs.lastModified()){
					return 0;
				}else{
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}
	/**
	 * 带文件夹类型升序
	 */
	public Comparator<File> getTypeUpComparator() {
		return new TypeUpComparator();
	}
	class TypeUpComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			boolean lDir = lhs.isDirectory();
			boolean rDir = rhs.isDirectory();
			if(lDir && !rDir){
				return -1;
			}else if(!lDir && rDir){
				return 1;
			}else if(lDir){
				// Directories compare by File.compareTo, a path comparison, the same in both
				// directions.
				return lhs.compareTo(rhs);
			}
			String lhs_ext = FileManager.getExtension(lhs.getName());
			String rhs_ext = FileManager.getExtension(rhs.getName());
			// A file whose extension is null sorts before files with an extension. Files with
			// equal extensions, or with none, compare as 0.
			if(lhs_ext != null){
				if(rhs_ext == null){
					return 1;
				}else{
					// String.compareTo is case-sensitive, so "PDF" sorts before "epub".
					return lhs_ext.compareTo(rhs_ext);
				}
			}else{
				return rhs_ext == null ? 0 : -1;
			}
		}
	}
	/**
	 * 带文件夹类型降序
	 */
	public Comparator<File> getTypeDownComparator() {
		return new TypeDownComparator();
	}
	class TypeDownComparator implements Comparator<File>{
		@Override
		public int compare(File lhs, File rhs) {
			boolean lDir = lhs.isDirectory();
			boolean rDir = rhs.isDirectory();
			if(lDir && !rDir){
				return -1;
			}else if(!lDir && rDir){
				return 1;
			}else if(lDir){
				return lhs.compareTo(rhs);
			}
			String lhs_ext = FileManager.getExtension(lhs.getName());
			String rhs_ext = FileManager.getExtension(rhs.getName());
			if(lhs_ext != null){
				if(rhs_ext == null){
					return 1;
				}else{
					// Only the order between two extensions is reversed; files without an
					// extension still come first, as in ascending order.
					return rhs_ext.compareTo(lhs_ext);
				}
			}else{
				return rhs_ext == null ? 0 : -1;
			}
		}
	}
}
