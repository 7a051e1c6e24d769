package com.minotia.deportes.android.futbol.calendario.dto;

public class JornadaDto {
}
