/*
 * Empty interface that IssueDataSourceImpl's constructor takes as its argument; it declares no
 * members.
 */
package cn.nordalix.measure.datasource;

public interface IssueDataDependency {

}
