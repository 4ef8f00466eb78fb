/*
 * Declares no fields or methods and carries no data of its own.
 */
package com.obsato.entity.response;

public class RealAuthData {
}
