/*
 * Data class with no fields or methods of its own.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

public final class JornadaDto {
}
