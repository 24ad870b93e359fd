/*
 * Declares no methods; WorkDaoImpl is its only shown implementation.
 */
package app.data.dao;

public interface WorkDao {}
