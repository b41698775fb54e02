/*
 * Plain holder of an integer id, a name and a path.
 */
package unnamed;

final class RecordInfo {
	int id;
	String name;
	String path;
}
