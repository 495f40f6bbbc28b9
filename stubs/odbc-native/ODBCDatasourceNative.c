/*
 * Stand-in for the Windows native library wds6_lib/ODBCDatasourceNative.dll (read by
 * databaseView.datasource.ODBCDataSource): lists the data sources configured in this machine's
 * ODBC driver manager (unixODBC) as "[name]driver" strings. build.sh makes it.
 */
#include <jni.h>
#include <sql.h>
#include <sqlext.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_zalrovan_witangostudio_databaseView_datasource_ODBCDataSource_getAllDatasources(
		JNIEnv *env, jclass cls, jobject vector)
{
	SQLHENV henv;
	SQLCHAR name[SQL_MAX_DSN_LENGTH + 1], driver[256];
	SQLSMALLINT nameLen, driverLen;
	SQLUSMALLINT direction = SQL_FETCH_FIRST;
	char entry[sizeof(name) + sizeof(driver) + 3];
	jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, vector),
			"addElement", "(Ljava/lang/Object;)V");

	if (SQLAllocHandle(SQL_HANDLE_ENV, SQL_NULL_HANDLE, &henv) != SQL_SUCCESS)
		return;
	SQLSetEnvAttr(henv, SQL_ATTR_ODBC_VERSION, (SQLPOINTER) SQL_OV_ODBC3, 0);
	while (SQL_SUCCEEDED(SQLDataSources(henv, direction, name, sizeof(name), &nameLen,
			driver, sizeof(driver), &driverLen))) {
		snprintf(entry, sizeof(entry), "[%s]%s", name, driver);
		(*env)->CallVoidMethod(env, vector, add, (*env)->NewStringUTF(env, entry));
		direction = SQL_FETCH_NEXT;
	}
	SQLFreeHandle(SQL_HANDLE_ENV, henv);
}
