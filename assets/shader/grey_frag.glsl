#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// Size of the screen in pixels; until it is set the edges are not darkened.
uniform vec2 resolution;

void main() {
    vec4 color = texture2D(u_texture, v_texCoords) * v_color;
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec2 position = resolution.x > 0.0 ? gl_FragCoord.xy / resolution - 0.5 : vec2(0.0);
    grey *= mix(0.75, 1.0, smoothstep(0.8, 0.4, length(position)));
    gl_FragColor = vec4(vec3(grey), color.a);
}
