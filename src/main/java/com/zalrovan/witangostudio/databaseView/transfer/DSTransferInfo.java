/*
 * Holds a serializable description of one datasource selection: development connection settings,
 * optional deployment settings, and an ordered list of TableTransferInfo entries.
 * DatabaseTreeTransferBuilder fills that list through the package-visible tables field. Every
 * lookup here walks the list in insertion order and compares table names with equals, so when two
 * entries share a name the earlier one wins.
 */
package com.zalrovan.witangostudio.databaseView.transfer;

import com.zalrovan.witangostudio.databaseView.DatabaseTreeDatasourceNode;
import com.zalrovan.witangostudio.querySpecification.DataSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ListIterator;

public class DSTransferInfo implements Serializable
{
    private DataSource developDataSource;

    /**
     * Stays null when the datasource node is set to use the development datasource, so
     * getDeploymentDatasource can return null.
     */
    private DataSource deployDataSource;

    /**
     * Raw list meant to hold only TableTransferInfo values; the builder appends to it directly and
     * each lookup here casts its elements.
     */
    ArrayList tables;
    public DSTransferInfo(DatabaseTreeDatasourceNode datasourceNode)
    {
        tables = new ArrayList();
        developDataSource = new DataSource();
        developDataSource.setDSType(datasourceNode.getDevelopeDSType());
        developDataSource.setDSName(datasourceNode.getDevelopeDSName());
        developDataSource.setHost(datasourceNode.getDevelopeHost());
        developDataSource.setDatabase(datasourceNode.getDevelopeDatabase());
        developDataSource.setDBMS(datasourceNode.getDevelopeDBMS());
        developDataSource.setUserName(datasourceNode.getDevelopeUserName());
        developDataSource.setPassword(datasourceNode.getDevelopePassword());
        // Only the development copy is flagged as development; the deployment copy never has this
        // flag set here.
        developDataSource.setDevelopment(true);

        // A separate deployment datasource is built only when the node does not reuse the
        // development one.
        if (!datasourceNode.isUseDevelopmentDataSource())
        {
            deployDataSource = new DataSource();
            deployDataSource.setDSType(datasourceNode.getDeployDSType());
            deployDataSource.setDSName(datasourceNode.getDeployDSName());
            deployDataSource.setHost(datasourceNode.getDeployHost());
            deployDataSource.setDatabase(datasourceNode.getDeployDatabase());
            deployDataSource.setDBMS(datasourceNode.getDeployDBMS());
            deployDataSource.setUserName(datasourceNode.getDeployUserName());
            deployDataSource.setPassword(datasourceNode.getDeployPassword());
        }
    }

    public ArrayList getAllTableNames()
    {
        ArrayList resutlList = new ArrayList();

        ListIterator iterator = getListIterator();

        while (iterator.hasNext())
        {
            String tableName = ((TableTransferInfo)iterator.next()).getTableName();
            resutlList.add(tableName);
        }

        return resutlList;
    }
    /**
     * Scans in order and returns the first table whose name differs from thisTableName. If there
     * is none, it falls back to getTableInfo(thisTableName), giving a self-join or null. For
     * example, with tables [orders, customers] and orders passed in, the result is customers; with
     * only [orders] it is orders itself; with an empty list it is null.
     */
    public TableTransferInfo getCandidateJoinTableFor(String thisTableName)
    {
        ListIterator iterator = getListIterator();

        TableTransferInfo candidateTable = null;
        while (iterator.hasNext())
        {
            TableTransferInfo candidate = (TableTransferInfo)iterator.next();
            if (!candidate.getTableName().equals(thisTableName))
            {
                candidateTable = candidate;
                break;
            }
        }

        if (candidateTable == null)
        {
            candidateTable = getTableInfo(thisTableName); //same table
        }

        return candidateTable;
    }
    public DataSource getDeploymentDatasource()
    {
        return deployDataSource;
    }
    public String getDevelopDSName()
    {
        return developDataSource.getDSName();
    }
    public String getDevelopDSType()
    {
        return developDataSource.getDSType();
    }
    public DataSource getDevelopementDatasource()
    {
        return developDataSource;
    }

    /**
     * Returns null rather than throwing when no table has been added.
     */
    public TableTransferInfo getFirstTable()
    {
        if (tables.size() == 0)
            return null;

        return (TableTransferInfo)tables.get(0);
    }

    public ListIterator getListIterator()
    {
        return tables.listIterator();
    }
    /**
     * Exact, case-sensitive name match; returns null if no table has that name.
     */
    public TableTransferInfo getTableInfo(String tableName)
    {
        ListIterator iterator = getListIterator();
        while (iterator.hasNext())
        {
            TableTransferInfo candidate = (TableTransferInfo)iterator.next();
            if (candidate.getTableName().equals(tableName))
                return candidate;
        }

        return null;
    }

}
